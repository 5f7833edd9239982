/*
 * After any pick, reshows the fragment's "hallmark" picker over the product's relatedSkus, passing
 * only the picked index with row 0; the picked value is unused.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;

public final class HallmarkCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public HallmarkCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        this.fragment.showPicker("hallmark", index, 0, this.product.relatedSkus, null);
    }
}
