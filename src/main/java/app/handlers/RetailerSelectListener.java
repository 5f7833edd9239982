/*
 * When an entry is chosen from the option picker, clears AllorderNewActivity's search box and
 * records the chosen status group's index and name. It then resets paging and fetches orders for
 * the stored user under that status.
 */
package app.handlers;

import app.picker.OptionPicker;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;

public final class RetailerSelectListener implements OptionPicker.ItemClickListener {

    public final AllorderNewActivity activity;

    public RetailerSelectListener(AllorderNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, String displayLabel) {
        activity.searchField.setText("");
        activity.selectedStatusIndex = index;
        activity.statusId = activity.statusGroups.get(index).name;
        // The page is reset to 0, so results for the new status start from the first page rather
        // than continuing the old paging.
        activity.pageNumber = 0;
        activity.fetchOrders(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), activity.statusGroups.get(index).name, activity.searchQuery);
    }
}
