/*
 * Sets the fields activity's bottomSheetDialog to null when the dialog is dismissed. The
 * listeners' null checks then see that no sheet is open.
 */
package app.kam.listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

public final class FieldsPopupOnDismissListener implements DialogInterface.OnDismissListener {

    public final GeneralOrderFieldsActivity activity;

    public FieldsPopupOnDismissListener(GeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
