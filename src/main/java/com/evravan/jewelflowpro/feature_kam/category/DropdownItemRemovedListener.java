/*
 * Removes the tag value at the given index from AddDropdownItemActivity's tagValues and tells the
 * adapter that row is gone.
 */
package com.evravan.jewelflowpro.feature_kam.category;

public final class DropdownItemRemovedListener implements ItemAdapter.OnRemoveClickListener {
    public final AddDropdownItemActivity activity;
    public final ItemAdapter adapter;

    public DropdownItemRemovedListener(AddDropdownItemActivity activity, ItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onRemove(int index) {
        activity.tagValues.remove(index);
        // Called after the removal so the adapter's count already matches the list when it
        // updates.
        adapter.notifyItemRemoved(index);
    }
}
