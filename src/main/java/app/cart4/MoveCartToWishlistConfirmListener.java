package app.cart4;

import app.theme.AlertBuilder;

/**
 * Moves every item from temp_cart to temp_wishlist.
 */
public final class MoveCartToWishlistConfirmListener implements AlertBuilder.ButtonListener {
    
    public final MenuItemClickListener owner ;
    
    @Override
    public final void onPositive() {
        CartShortListFragment.transferAllProducts(owner.owner.fragment, "temp_cart", "temp_wishlist");
    }
    
    @Override
    public final void onNegative() {
        // Do nothing or optionally handle the cancel action
    }
    
    public MoveCartToWishlistConfirmListener(MenuItemClickListener owner) {
        this.owner = owner ;
    }
    
}
