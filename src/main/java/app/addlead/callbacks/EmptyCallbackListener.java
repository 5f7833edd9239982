/*
 * Option picker click listener that ignores every selection.
 */
package app.addlead.callbacks;

import app.picker.OptionPicker;

public final class EmptyCallbackListener implements OptionPicker.ItemClickListener {
    @Override
    public void onItemSelected(int position, String value) {}
}
