/*
 * After any pick, reshows the fragment's "diamond" picker over the product's certificateUrls list,
 * passing only the picked index with row 0; the picked value is not used.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;

public final class DiamondCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public DiamondCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        this.fragment.showPicker("diamond", index, 0, this.product.certificateUrls, null);
    }
}
