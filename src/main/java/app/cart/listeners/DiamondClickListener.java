/*
 * Opens the diamond selector over the product's certificateUrls, starting at the fragment's
 * current diamond selection and bound to its diamond view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class DiamondClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public DiamondClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // This runs before the size check, so a click on an empty list still resets the changed
        // flag.
        this.fragment.selectionChanged = false;
        if (this.product.certificateUrls.size() > 0) {
            ArrayList<String> diamonds = this.product.certificateUrls;
            ProductItemFragment.openSelector(this.fragment, "diamond", diamonds, this.fragment.diamondSelection,
					this.fragment.diamondView, 0);
        }

    }
}
