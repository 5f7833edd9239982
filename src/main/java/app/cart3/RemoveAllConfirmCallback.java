/*
 * Confirmation callback for the remove-all menu action. On the positive button it calls
 * CartShortlistFragment.clearCart to empty the fragment's current group for the logged-in user id.
 * The negative button does nothing.
 */
package app.cart3;

import app.theme.AlertBuilder;
import app.ui.UserSession;

public final class RemoveAllConfirmCallback implements AlertBuilder.ButtonListener {
    public final ShortlistMenuItemClickListener menuItemListener;


     public RemoveAllConfirmCallback(ShortlistMenuItemClickListener listener) {
          this.menuItemListener = listener;
     }

     @Override
     public void onNegative() {
     }

     @Override
     public void onPositive() {
          CartShortlistFragment fragment = this.menuItemListener.moreMenuListener.fragment;
          CartShortlistFragment.clearCart(fragment, fragment.cartGroupTag, UserSession.prefs.getUserId());
     }
}
