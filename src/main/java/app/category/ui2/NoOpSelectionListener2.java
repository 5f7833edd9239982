package app.category.ui2;

import app.picker.OptionPicker;

/**
 * Non-functional selection callback; safe to ignore all arguments.
 */
public final class NoOpSelectionListener2 implements OptionPicker.ItemClickListener {
    /**
     * Ignores all selections.
     */
    @Override
    public final void onItemSelected(int slot, String payload) {
        // Intentionally empty.
    }
}
