package app.account.callbacks;

import app.picker.OptionPicker;

/** OptionPicker callback that ignores the picked item. */
public final class NoOpPickerCallback implements OptionPicker.ItemClickListener {

    /**
     * Used where OptionPicker needs a listener but the choice has no effect.
     */
    public NoOpPickerCallback() {
    }

    @Override
    public void onItemSelected(int position, String name) {
    }
}
