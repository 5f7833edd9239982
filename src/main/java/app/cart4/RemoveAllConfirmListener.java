/*
 * Handles "yes" in the remove-all dialog: it clears every item of the fragment's current table,
 * cart or wishlist, for the stored user id through clearCart.
 */
package app.cart4;

import app.theme.AlertBuilder;
import app.ui.UserSession;

public final class RemoveAllConfirmListener implements AlertBuilder.ButtonListener {
    
    public final MenuItemClickListener owner ;
    
    @Override
    public final void onPositive() {
        CartShortListFragment fragment = owner.owner.fragment;
        CartShortListFragment.clearCart(fragment, fragment.tableName, UserSession.prefs.getUserId());
    }
    
    @Override
    public final void onNegative() {
        // Do nothing or optionally handle the cancel action
    }
    
    public RemoveAllConfirmListener(MenuItemClickListener owner) {
        this.owner = owner ;
    }
    
}
