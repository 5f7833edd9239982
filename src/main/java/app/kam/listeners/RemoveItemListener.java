/*
 * Removes the tag at the clicked position from the activity's list and tells the adapter about the
 * removal.
 */
package app.kam.listeners;

import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

public final class RemoveItemListener implements ItemAdapter.OnRemoveClickListener {

    public final AddDropdownItemGeneralActivity activity;
    public final ItemAdapter adapter;

    public RemoveItemListener(AddDropdownItemGeneralActivity activity, ItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onRemove(int position) {
        // The list is changed before the adapter is notified, so the adapter sees the updated
        // data. The position must be a valid index at the time of the click.
        activity.tagValues.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
