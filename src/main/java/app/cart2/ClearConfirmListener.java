/*
 * Handles the Yes button of the overflow menu's clear-cart dialog. It asks the server to clear
 * temp_cart for the current user, hides the footer at once without waiting for the response, lets
 * hideFooterIfNotNeeded apply the tablet and phone rules, and dismisses the dialog.
 */
package app.cart2;

import app.ui.UserSession;

import android.content.DialogInterface;
import android.view.View;

public final class ClearConfirmListener implements DialogInterface.OnClickListener {
    public final OverflowMenuItemListener menuItemListener;

    public ClearConfirmListener(OverflowMenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clear the list of cart items
        String table = menuItemListener.menuListener.fragment.tempCartTable;
        CartFragment.clearCart(menuItemListener.menuListener.fragment, table, UserSession.prefs.getUserId());

        menuItemListener.menuListener.fragment.footerLayout.setVisibility(View.GONE);

        CartFragment.hideFooterIfNotNeeded(menuItemListener.menuListener.fragment);
        dialog.dismiss();
    }
}
