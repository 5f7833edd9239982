package app.kam.listeners;

import app.picker.OptionPicker;

/**
 * OptionPicker choice selection listener that does nothing.
 */
public final class ChoiceSelectedListener implements OptionPicker.ItemClickListener {

    /**
     * Used where the picker requires a listener but selection needs no handling.
     */
    public ChoiceSelectedListener() {
    }

    @Override
    public void onItemSelected(int position, String itemSelected) {
    }
}
