/*
 * Opens the variant selector over a list supplied at construction, starting at the fragment's
 * variantIndex and bound to its variant view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class VariantClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;
    public final ArrayList variants;

    public VariantClickListener(ProductItemFragment fragment, Product product, ArrayList variants) {
        this.fragment = fragment;
        this.product = product;
        this.variants = variants;
    }


    @Override
	public final void onClick(View view) {
        // Whether the selector opens depends on the product's specs being non-empty, while the
        // options shown come from the supplied list.
        if (this.product.specs.size() > 0) {
            ProductItemFragment.openSelector(this.fragment, "Variant", this.variants, this.fragment.variantIndex,
					this.fragment.variantView, 0);
        }

    }
}
