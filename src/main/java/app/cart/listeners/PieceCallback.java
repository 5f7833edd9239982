/*
 * After any pick, reshows the fragment's "piece" picker over the product's keywords list, passing
 * only the picked index with row 0; the picked value is unused.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;

public final class PieceCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public PieceCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        this.fragment.showPicker("piece", index, 0, this.product.keywords, null);
    }
}
