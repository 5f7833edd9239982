package handlers;

import android.annotation.SuppressLint;

import app.catalogue3.OrderAdapter;
import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

/**
 * Answer to "All selection will be lost" on the KAM order listing: yes (positive) drops every
 * selected order and leaves selection mode; no keeps the selection.
 */
public final class DiscardSelectionCallback implements AlertBuilder.ButtonListener {
    public final KamOrderListing activity;

    public DiscardSelectionCallback(KamOrderListing activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onPositive() {
        OrderAdapter adapter = activity.orderAdapter;
        if (adapter == null) {
            return;
        }
        adapter.getSelectedItems().clear();
        adapter.onSelectionEmpty();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNegative() {
    }
}
