/*
 * Click handler that dismisses MainActivity's current search bottom sheet, when one is set.
 */
package app.home.click;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogClickListener2 implements View.OnClickListener {


    public final MainActivity mainActivity;

    public  DismissDialogClickListener2(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog popupDialog = mainActivity.searchBottomSheet;
        // The field is null once the sheet has been dismissed, and a click then does nothing.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }
}
