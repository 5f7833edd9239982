/*
 * Routes a color pick to a diamond rate lookup when pick_diamond_rate_from_db_in_online is yes in
 * any case; otherwise it reshows the diamond_color picker over vendorTags.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;
import app.ui.AppConfig;

public final class DiamondColorCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final int index;
    public final Product product;

    public DiamondColorCallback(ProductItemFragment fragment, int index, Product product) {
        this.fragment = fragment;
        this.index = index;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int position, String value) {
        if (AppConfig.getInstance().settings.get("pick_diamond_rate_from_db_in_online").equalsIgnoreCase("yes")) {
            // The picked color goes with the fragment's current clarity, in the same argument
            // order the clarity path uses.
            this.fragment.pickDiamondRate("color", this.index, value, this.fragment.selectedClarity);
        } else {
            this.fragment.showPicker("diamond_color", position, 0, this.product.vendorTags, null);
        }
    }
}
