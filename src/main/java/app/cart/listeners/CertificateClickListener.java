/*
 * Opens the certificate selector over the product's stockStatus list, starting from the fragment's
 * current certificate selection and bound to its certificate view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class CertificateClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public CertificateClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // An empty list opens nothing, so the click then has no effect.
        if (this.product.stockStatus.size() > 0) {
            ArrayList<String> certificates = this.product.stockStatus;
            ProductItemFragment.openSelector(this.fragment, "certificate", certificates, this.fragment.certificateSelection, this.fragment.certificateView, 0);
        }

    }
}
