/*
 * Routes a clarity pick either to a diamond rate lookup or to a plain picker refresh over
 * materialOptions, depending on a setting matched ignoring case.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;
import app.ui.AppConfig;

public final class DiamondClarityCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final int index;
    public final Product product;

    public DiamondClarityCallback(ProductItemFragment fragment, int index, Product product) {
        this.fragment = fragment;
        this.index = index;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        if (AppConfig.getInstance().settings.get("pick_diamond_rate_from_db_in_online").equalsIgnoreCase("yes")) {
            // The new clarity is paired with the fragment's current color, and the stored row
            // index is passed, not the picker's index.
            this.fragment.pickDiamondRate("clarity", this.index, this.fragment.selectedColor, value);
        } else {
            this.fragment.showPicker("diamond_clarity", index, 0, this.product.materialOptions, null);
        }
    }
}
