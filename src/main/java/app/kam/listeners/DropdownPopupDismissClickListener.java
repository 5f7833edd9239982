/*
 * Dismisses the dropdown options bottom sheet on click, skipping the call when no sheet is held.
 * The activity's field itself is not cleared here.
 */
package app.kam.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;

public final class DropdownPopupDismissClickListener implements View.OnClickListener {

    public final DropdownGeneralOptionsListActivity activity;

    public DropdownPopupDismissClickListener(DropdownGeneralOptionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
