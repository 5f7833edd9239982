/*
 * Click listener that dismisses the bottom sheet currently stored on MyAccountActivityNew; when no
 * sheet is stored, the click does nothing.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class SheetDismissClickListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;

    public SheetDismissClickListener(MyAccountActivityNew myAccountActivityNew) {
        this.activity = myAccountActivityNew;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog popupDialog = this.activity.bottomSheetDialog;
        // The field is null before a sheet is shown and after SheetDismissListener clears it.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }
}
