/*
 * Opens the piece selector over the product's keywords at the fragment's current piece selection,
 * bound to its piece view.
 */
package app.cart.listeners;

import android.view.View;

import java.util.ArrayList;

import app.product.Product;

public final class PieceClickListener implements View.OnClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public PieceClickListener(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onClick(View view) {
        // An empty keyword list opens nothing, and the changed flag is not reset here.
        if (this.product.keywords.size() > 0) {
            ArrayList<String> pieces = this.product.keywords;
            ProductItemFragment.openSelector(this.fragment, "piece", pieces, this.fragment.pieceSelection, this.fragment.pieceView, 0);
        }

    }
}
