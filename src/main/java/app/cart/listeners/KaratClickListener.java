/*
 * Opens the karat selector over the product's videoUrls at the fragment's current karat selection,
 * bound to its karat view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class KaratClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public KaratClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // With an empty list the click does nothing, and the selectionChanged flag is not touched
        // here.
        if (this.product.videoUrls.size() > 0) {
            ArrayList<String> karats = this.product.videoUrls;
            ProductItemFragment.openSelector(this.fragment, "karat", karats, this.fragment.karatSelection,
					this.fragment.karatView, 0);
        }

    }
}
