/*
 * Opens the tone selector over the product's categories at the fragment's current tone selection,
 * bound to its tone view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class ToneClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public ToneClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // No categories means no selector, and the changed flag is left alone.
        if (this.product.categories.size() > 0) {
            ArrayList<String> tones = this.product.categories;
            ProductItemFragment.openSelector(this.fragment, "tone", tones, this.fragment.toneSelection, this.fragment.toneView, 0);
        }

    }
}
