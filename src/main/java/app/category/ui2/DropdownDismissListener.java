/*
 * Clears the activity's bottom sheet reference once the dialog is dismissed.
 */
package app.category.ui2;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.category.DropdownOptionListActivity;

public final class DropdownDismissListener implements DialogInterface.OnDismissListener {

    public final DropdownOptionListActivity activity;

    public DropdownDismissListener(DropdownOptionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dropping the reference lets the click listeners' null checks skip a sheet that is
        // already closed.
        activity.bottomSheetDialog = null;
    }
}
