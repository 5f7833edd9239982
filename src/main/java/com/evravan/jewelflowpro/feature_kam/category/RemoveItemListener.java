/*
 * Removes a tapped tag value from the activity's tagValues and tells the ItemAdapter about the
 * removal at the same index.
 */
package com.evravan.jewelflowpro.feature_kam.category;

public final class RemoveItemListener implements ItemAdapter.OnRemoveClickListener {
    public final AddOrderFieldActivity activity;
    public final ItemAdapter adapter;

    public RemoveItemListener(AddOrderFieldActivity addOrderFieldActivity, ItemAdapter itemAdapter) {
        this.activity = addOrderFieldActivity;
        this.adapter = itemAdapter;
    }

    @Override
    public final void onRemove(int i) {
        // The entry is removed before notifying, so the list and the adapter stay in step; i must
        // be a valid index into tagValues.
        this.activity.tagValues.remove(i);
        this.adapter.notifyItemRemoved(i);
    }
}
