package app.feedback;

import app.picker.OptionPicker;

/**
 * {@link OptionPicker.ItemClickListener} that ignores every selection.
 */
public final class NoOpSelectionListener implements OptionPicker.ItemClickListener {
    /**
     * Selections are deliberately ignored; the picker still needs a non-null listener.
     */
    @Override
    public final void onItemSelected(int position, String value) {
    }
}
