package app.cart4;

import app.theme.AlertBuilder;

/**
 * Moves every item from temp_wishlist to temp_cart.
 */
public final class MoveWishlistToCartConfirmListener implements AlertBuilder.ButtonListener {
    
    public final MenuItemClickListener owner ;
    
    @Override
    public final void onPositive() {
        CartShortListFragment.transferAllProducts(owner.owner.fragment, "temp_wishlist", "temp_cart");
    }
    
    @Override
    public final void onNegative() {
        // Do nothing or optionally handle the cancel action
    }
    
    public MoveWishlistToCartConfirmListener(MenuItemClickListener owner) {
        this.owner = owner ;
    }
    
}
