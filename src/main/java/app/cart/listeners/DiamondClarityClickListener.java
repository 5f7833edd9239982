/*
 * Opens the diamond clarity selector over the product's materialOptions, starting at the
 * fragment's current clarity selection.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class DiamondClarityClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public DiamondClarityClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // The changed flag is cleared on every click, even when the list is empty and no selector
        // opens.
        this.fragment.selectionChanged = false;
        if (this.product.materialOptions.size() > 0) {
            ArrayList<String> clarities = this.product.materialOptions;
            ProductItemFragment.openSelector(this.fragment, "diamond_clarity", clarities, this.fragment.claritySelection,
					this.fragment.clarityView, 0);
        }

    }
}
