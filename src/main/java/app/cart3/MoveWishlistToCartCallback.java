/*
 * On confirmation, asks CartShortlistFragment to transfer every product from "temp_wishlist" to
 * "temp_cart"; declining does nothing. The fragment is reached through the menu listener chain.
 */
package app.cart3;

import app.theme.AlertBuilder;

public final class MoveWishlistToCartCallback implements AlertBuilder.ButtonListener {
    public final ShortlistMenuItemClickListener menuItemListener;


     public MoveWishlistToCartCallback(ShortlistMenuItemClickListener listener) {
          this.menuItemListener = listener;
     }

     @Override
     public void onNegative() {
     }

     @Override
     public void onPositive() {
          CartShortlistFragment.transferAllProducts(this.menuItemListener.moreMenuListener.fragment, "temp_wishlist", "temp_cart");
     }
}
