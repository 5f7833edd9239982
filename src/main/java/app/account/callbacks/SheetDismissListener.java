/*
 * Clears MyAccountActivityNew's bottomSheetDialog reference once the sheet is dismissed, so
 * SheetDismissClickListener's null check then sees no sheet.
 */
package app.account.callbacks;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final MyAccountActivityNew activity;

    public SheetDismissListener(MyAccountActivityNew myAccountActivityNew) {
        this.activity = myAccountActivityNew;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.bottomSheetDialog = null;
    }
}
