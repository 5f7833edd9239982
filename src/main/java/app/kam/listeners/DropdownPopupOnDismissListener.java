/*
 * Clears the activity's bottomSheetDialog reference once the dialog is dismissed. The click
 * listeners' null checks then treat the sheet as closed, and the dismissed dialog is no longer
 * kept.
 */
package app.kam.listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;

public final class DropdownPopupOnDismissListener implements DialogInterface.OnDismissListener {

    public final DropdownGeneralOptionsListActivity activity;

    public DropdownPopupOnDismissListener(DropdownGeneralOptionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
