/*
 * Opens the hallmark selector over the product's relatedSkus at the fragment's current hallmark
 * selection.
 */
package app.cart.listeners;

import android.view.View;

import app.product.Product;

import java.util.ArrayList;

public final class HallmarkClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public HallmarkClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
	public final void onClick(View view) {
        // At least two entries are needed, since a single hallmark leaves nothing to choose; one
        // or zero entries open nothing.
        if (product.relatedSkus.size() > 1) {
            ArrayList<String> hallmarks = product.relatedSkus;
            ProductItemFragment.openSelector(this.fragment, "hallmark",  hallmarks, this.fragment.hallmarkSelection,
					this.fragment.hallmarkView, 0);
        }
    }
}
