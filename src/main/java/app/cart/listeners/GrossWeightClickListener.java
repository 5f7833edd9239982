/*
 * Opens the gross weight selector over the product's imageUrls, starting at the fragment's current
 * gross weight selection.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class GrossWeightClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public GrossWeightClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // The changed flag is cleared on every click; if no weights are listed, nothing opens.
        this.fragment.selectionChanged = false;
        if (this.product.imageUrls.size() > 0) {
            ArrayList<String> weights = this.product.imageUrls;
            ProductItemFragment.openSelector(this.fragment, "grossWt",  weights, this.fragment.grossWtSelection,
					this.fragment.grossWtView, 0);
        }

    }
}
