/*
 * Remove callback from ItemAdapter that deletes the tag at the reported position from the
 * activity's tagValues list and then notifies the adapter.
 */
package app.kam.listeners;

import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;

/**
 * Removes the tag item at the given position.
 */
public final class CategoryItemRemoveListener implements ItemAdapter.OnRemoveClickListener {

    private final AddGeneralOrderFieldsActivity activity;
    private final ItemAdapter adapter;

    public CategoryItemRemoveListener(AddGeneralOrderFieldsActivity activity, ItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onRemove(int position) {
        // The entry is removed before notifying so the adapter sees the new size; a position out
        // of range makes remove throw.
        activity.tagValues.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
