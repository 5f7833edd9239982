/*
 * Applies one batch of received rates on the main thread: dismisses any loader, replaces the
 * activity's shared `rates` list in place, then redraws the time stamp and the list.
 */
package com.evravan.jewelflowpro.feature_liverate;

import app.ui.AppConfig;

import android.view.View;

import java.util.ArrayList;

public final class LiveRateUpdateRunnable implements Runnable {
    public final GoldRateNewActivity activity;
    public final ArrayList list;

    public LiveRateUpdateRunnable(GoldRateNewActivity activity, ArrayList receivedRates) {
        this.activity = activity;
        list = receivedRates;
    }

    @Override
    public final void run() {
        ArrayList updatedRates = list;

        // Only the first batch after a loader-showing start finds a loader; nulling it makes later
        // batches skip the dismiss.
        if (activity.loader != null) {
            activity.loader.dismiss(activity);
            activity.loader = null;
        }

        // Replace old data with new data
        activity.rates.clear();
        activity.rates.addAll(updatedRates);

        // Update timestamp
        activity.updateTimestamp();

        // Update adapter
        activity.updateRatesList();

        // Hide refresh indicators for manual mode
        if (!AppConfig.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket")) {
            // In manual mode this ends the pull-to-refresh spinner and brings the refresh button
            // back.
            activity.binding.swipeRefreshLayout.setRefreshing(false);
            activity.binding.refreshButton.setVisibility(View.VISIBLE);
        }
    }
}
