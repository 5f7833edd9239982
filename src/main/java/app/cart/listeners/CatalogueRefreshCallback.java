/*
 * Stores a non-empty pick as the note of the shipping row at the stored index and reshows the
 * picker under that row's title. When refresh_fsv_on_catalogue_pressed is Yes, it may then ask the
 * drawable builder to rebuild selections. That happens only under the design master, for option
 * rows whose chainLengths entry equals the row's subtitle and whose braceletSizes entry is "1",
 * and only while refreshPending is set.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;
import app.ui.AppConfig;

public final class CatalogueRefreshCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final int index;
    public final Product product;

    public CatalogueRefreshCallback(ProductItemFragment fragment, int index, Product product) {
        this.fragment = fragment;
        this.index = index;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        if (!value.isEmpty()) {
            this.fragment.shippingItems.get(this.index).note = value;
        }

        fragment.showPicker(fragment.shippingItems.get(this.index).shippingTitle, index, this.index, this.fragment.shippingItems.get(this.index).tags, null);

        if (AppConfig.getInstance().settings.get("refresh_fsv_on_catalogue_pressed").equalsIgnoreCase("Yes")) {
            // ringSizes sets the loop bound, so chainLengths and braceletSizes must be at least as
            // long.
            for (int i = 0; i < this.product.ringSizes.size(); i++) {
                if (this.product.chainLengths.get(i).equals(this.fragment.shippingItems.get(this.index).shippingSubtitle) && this.product.braceletSizes.get(i).equals("1") && this.fragment.refreshPending && AppConfig.getInstance().whichMaster.equalsIgnoreCase("design_master")) {
                    // Clearing the flag before refreshing makes later matches in this loop, and
                    // later picks, skip the refresh until something sets refreshPending again.
                    this.fragment.refreshPending = false;
                    this.fragment.drawableBuilder.refreshSelections(
                            this.product.chainLengths.get(i), 
                            this.fragment.shippingItems, 
                            this.fragment.selectedGrossWt, 
                            this.fragment.selectedKarat, 
                            this.fragment.selectedSize, 
                            this.fragment.selectedTone
                    );
                }
            }
        }
    }
}
