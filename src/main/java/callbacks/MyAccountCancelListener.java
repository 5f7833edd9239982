package callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * "No" of the offline-mode sheet: closes the sheet and turns the local (offline POS) mode off,
 * which also asks for the app restart (the counterpart of MyAccountConfirmListener).
 */
public final class MyAccountCancelListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final BottomSheetDialog bottomSheet;

    public MyAccountCancelListener(MyAccountActivityNew activity, BottomSheetDialog bottomSheet) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        MyAccountActivityNew.showRestartRequiredDialog(activity, "No");
    }
}
