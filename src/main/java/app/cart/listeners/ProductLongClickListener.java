/*
 * Long-pressing calls toggleWishlist for the fragment's product with the flag true, and returns
 * false so the long press is not reported as consumed.
 */
package app.cart.listeners;

import android.view.View;

/**
 * Long-press to toggle wishlist.
 */
public final class ProductLongClickListener implements View.OnLongClickListener {
    public final CatalogueFragment fragment;
    public ProductLongClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final boolean onLongClick(View view) { CatalogueFragment.toggleWishlist(fragment, fragment.product, true); return false; }
}
