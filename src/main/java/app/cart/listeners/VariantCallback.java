/*
 * Turns a variant pick into a spec selection: the picked index looks up the product's spec, and
 * its label goes to the fragment's selectSpec.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;

public final class VariantCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public VariantCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String line) {
        // The index must lie within specs, or get throws.
        String itemDescription = this.product.specs.get(index).label;
        String itemValue = this.product.specs.get(index).href;
        ProductItemFragment.selectSpec(this.fragment, itemDescription);
    }
}
