package callbacks;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/**
 * Dismiss listener of the account screen's orders sheet: forgets the sheet, so the menu listener's
 * null check sees that no sheet is open.
 */
public final class MyAccountSheetDismissListener implements DialogInterface.OnDismissListener {
    public final MyAccountActivityNew activity;

    public MyAccountSheetDismissListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
