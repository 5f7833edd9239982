/*
 * Picker item listener that does nothing with the selected position or label.
 */
package app.category.ui2;

import app.picker.OptionPicker;

public final class NoOpPickerListener implements OptionPicker.ItemClickListener {
    @Override
    public void onItemSelected(int position, String label) {
        // Intentionally empty
    }
}
