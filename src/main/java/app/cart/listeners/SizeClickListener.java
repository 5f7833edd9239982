/*
 * Opens the size selector over the product's tags, starting at the fragment's sizeIndex and bound
 * to its size view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class SizeClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public SizeClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // At least two sizes are needed; with one or none there is no choice and the click does
        // nothing.
        if (this.product.tags.size() > 1) {
            ArrayList<String> sizes = this.product.tags;
            ProductItemFragment.openSelector(this.fragment, "selectedSize",  sizes, this.fragment.sizeIndex,
					this.fragment.sizeView, 0);
        }

    }
}
