/*
 * Yes handler for the clear dialog opened by the brush button. It requests clearing of temp_cart
 * for the current user, hides the footer immediately before any server reply arrives, applies
 * hideFooterIfNotNeeded, and then dismisses the dialog.
 */
package app.cart2;

import app.ui.UserSession;

import android.content.DialogInterface;
import android.view.View;

public final class ClearDialogConfirmListener implements DialogInterface.OnClickListener {
    public final ShowClearDialogAction action;

    public ClearDialogConfirmListener(ShowClearDialogAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clear the list of cart items
        String table = action.fragment.tempCartTable;
        CartFragment.clearCart(action.fragment, table, UserSession.prefs.getUserId());

        action.fragment.footerLayout.setVisibility(View.GONE);

        CartFragment.hideFooterIfNotNeeded(action.fragment);
        dialogInterface.dismiss();
    }
}
