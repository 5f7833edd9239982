/*
 * Click handler that closes an optional bottom sheet, then asks the account activity to show its
 * restart-required dialog, passing "Yes" to that static helper.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class MyAccountConfirmListener implements View.OnClickListener {
    
    public final MyAccountActivityNew accountActivity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    
    public MyAccountConfirmListener(MyAccountActivityNew accountActivity, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.accountActivity = accountActivity;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the sheet is gone before the next dialog opens; a null sheet is
        // skipped.
        if (bottomSheet != null)
            bottomSheet.dismiss();

        MyAccountActivityNew.showRestartRequiredDialog(accountActivity, "Yes");
    }
}
