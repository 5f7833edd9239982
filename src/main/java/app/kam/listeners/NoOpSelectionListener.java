/*
 * Accepts option picker selections and ignores them.
 */
package app.kam.listeners;

import app.picker.OptionPicker;

public final class NoOpSelectionListener implements OptionPicker.ItemClickListener {

    @Override
    public void onItemSelected(int position, String country) { }
}
