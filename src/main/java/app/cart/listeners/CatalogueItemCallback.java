/*
 * Applies a picker choice to the shipping row at the stored index, keeping its note and reopening
 * the picker for that row.
 */
package app.cart.listeners;

import app.picker.OptionPicker.ItemClickListener;

public final class CatalogueItemCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final int index;

    public CatalogueItemCallback(ProductItemFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        // An empty value leaves the row's previous note in place.
        if (!value.isEmpty()) {
            this.fragment.shippingItems.get(this.index).note = value;
        }

        fragment.showPicker("cc", index, this.index, this.fragment.shippingItems.get(this.index).tags, null);
    }
}
