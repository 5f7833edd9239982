/*
 * On confirmation, asks CartShortlistFragment to transfer every product from "temp_cart" to
 * "temp_wishlist"; declining does nothing. The fragment is reached through the menu listener
 * chain.
 */
package app.cart3;

import app.theme.AlertBuilder;

public final class MoveCartToWishlistCallback implements AlertBuilder.ButtonListener {
    public final ShortlistMenuItemClickListener menuItemListener;


     public MoveCartToWishlistCallback(ShortlistMenuItemClickListener listener) {
          this.menuItemListener = listener;
     }

     @Override
     public void onNegative() {
     }

     @Override
     public void onPositive() {
          CartShortlistFragment.transferAllProducts(this.menuItemListener.moreMenuListener.fragment, "temp_cart", "temp_wishlist");
     }
}
