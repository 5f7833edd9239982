/*
 * Closes the cart session list's bottom-sheet options dialog on tap. The null check makes a tap
 * harmless once DialogDismissListener has cleared the activity's reference.
 */
package cart2;

import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public CancelDialogClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog optionsDialog = activity.bottomSheetDialog;
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
    }
}
