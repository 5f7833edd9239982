/*
 * After any pick, reshows the fragment's "certificate" picker over the product's stockStatus list,
 * passing on only the picked index with row 0; the value is ignored.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;

public final class CertificateCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public CertificateCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        this.fragment.showPicker("certificate", index, 0, this.product.stockStatus, null);
    }
}
