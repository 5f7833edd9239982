/*
 * Starts order finalising for the cart session chosen in the options sheet. The sheet is dismissed
 * first. Then FinalizeOrderActivity.launchEditSession receives the session id and both card
 * values, with null as the last argument.
 */
package cart2;

import android.view.View;

import com.evravan.jewelflowpro.common.models.SessionInfo;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CartItemOrderClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public final SessionInfo item;
    public CartItemOrderClickListener(CartSessionListActivity activity, SessionInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The reference is null when the sheet has already been dismissed, so the dismiss is
        // skipped.
        BottomSheetDialog optionsDialog = activity.bottomSheetDialog;
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        FinalizeOrderActivity.launchEditSession(activity, item.id, item.card1, item.card2, null);
    }
}
