/*
 * Removes the tag value at the given index from AddCategoryActivity's tagValues and tells the
 * adapter that row is gone.
 */
package com.evravan.jewelflowpro.feature_kam.category;

public final class CategoryItemRemovedListener implements ItemAdapter.OnRemoveClickListener {
    public final AddCategoryActivity activity;
    public final ItemAdapter adapter;

    public CategoryItemRemovedListener(AddCategoryActivity activity, ItemAdapter adapter) {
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
