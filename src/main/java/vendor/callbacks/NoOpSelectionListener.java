/*
 * Handles option picker item clicks by doing nothing with the position or text.
 */
package vendor.callbacks;

import app.picker.OptionPicker;

public final class NoOpSelectionListener implements OptionPicker.ItemClickListener {
   @Override
   public final void onItemSelected(int position, String text) {
   
   }
   
   
}
