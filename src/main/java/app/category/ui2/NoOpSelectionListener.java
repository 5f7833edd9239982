/*
 * Option picker item listener whose onItemSelected ignores every selection.
 */
package app.category.ui2;

import app.picker.OptionPicker;

public final class NoOpSelectionListener implements OptionPicker.ItemClickListener
{
    @Override
    public final void onItemSelected(int position, String item) {
    }
}
