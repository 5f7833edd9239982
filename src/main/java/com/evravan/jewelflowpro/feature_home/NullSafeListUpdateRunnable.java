/*
 * Forwards the captured list to HomeFragment.rateUpdater only when the updater and list are
 * non-null and the list holds at least one item.
 */
package com.evravan.jewelflowpro.feature_home;

import app.home.HomeFragment;

import java.util.ArrayList;

public final class NullSafeListUpdateRunnable implements Runnable {
    @Override
    public final void run() {
        if (HomeFragment.rateUpdater != null && list != null && list.size() > 0) {
            HomeFragment.rateUpdater.updateList(list);
        }
    }

    public final ArrayList list;

    public NullSafeListUpdateRunnable(ArrayList list) {
        this.list = list;
    }
}
