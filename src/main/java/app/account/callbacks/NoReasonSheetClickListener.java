/*
 * Handles the "No" choice on a bottom sheet of the account screen. It closes the sheet if one was
 * given, then shows the restart-required dialog with "No" passed in.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class NoReasonSheetClickListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public NoReasonSheetClickListener(MyAccountActivityNew myAccountActivityNew, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.activity = myAccountActivityNew;
        this.sheet = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog dialog = this.sheet;
        // The sheet may be null, and then only the restart dialog is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        MyAccountActivityNew.showRestartRequiredDialog(this.activity, "No");
    }
}
