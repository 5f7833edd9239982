/*
 * Dismisses the cart session list's bottom-sheet options dialog if one is still open. The null
 * check covers a tap after DialogDismissListener has already cleared the reference.
 */
package cart2;

import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public CloseDialogClickListener(CartSessionListActivity activity) {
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
