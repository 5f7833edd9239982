/*
 * Opens the diamond color selector over the product's vendorTags, starting at the fragment's
 * current diamond color selection.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class DiamondColorClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public DiamondColorClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // The changed flag is reset on every click, before the list is checked.
        this.fragment.selectionChanged = false;
        // No selector opens for an empty list.
        if (this.product.vendorTags.size() > 0) {
            ArrayList<String> colors = this.product.vendorTags;
            ProductItemFragment.openSelector(this.fragment, "diamond_color", colors, this.fragment.diamondColorSelection,
					this.fragment.diamondColorView, 0);
        }

    }
}
