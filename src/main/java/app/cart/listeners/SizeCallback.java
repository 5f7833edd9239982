/*
 * Applies a single size pick and reshows the selectedSize picker over the product's tags. When the
 * refresh setting is Yes, it also asks the drawable builder to rebuild selections for matching
 * option rows.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;
import app.ui.AppConfig;

public final class SizeCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public SizeCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String selectedValue) {
        // selectedSize changes here only for a negative index with non-empty text.
        if (index < 0 && !selectedValue.isEmpty()) {
            this.fragment.selectedSize = selectedValue;
        }

        this.fragment.showPicker("selectedSize", index, 0, this.product.tags, null);
        if (AppConfig.getInstance().settings.get("refresh_fsv_on_catalogue_pressed").equalsIgnoreCase("Yes")) {
            // Rows match on selection_size_catalogue in chainLengths, "1" in braceletSizes and the
            // design master. ringSizes bounds the loop, so the other two lists must be at least as
            // long.
            for (int i = 0; i < this.product.ringSizes.size(); i++) {
                if (this.product.chainLengths.contains("selection_size_catalogue") && this.product.chainLengths.get(i).equalsIgnoreCase("selection_size_catalogue") && 
                    this.product.braceletSizes.get(i).equals("1") && AppConfig.getInstance().whichMaster.equalsIgnoreCase("design_master")) {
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
