/*
 * Option-picker click listener whose selection handler does nothing with the index or text.
 */
package app.checkoutfavourite;

import app.picker.OptionPicker;

public final class SelectionCallback implements OptionPicker.ItemClickListener {

    @Override
    public final void onItemSelected(int index, String text) {
    }
}
