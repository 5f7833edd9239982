/*
 * Applies the typed minimum to the activity's range seekbar when the minimum field loses focus;
 * gaining focus does nothing. A number inside the item's inclusive limits moves the lower thumb
 * and keeps the upper thumb at its current position. An empty field resets the lower thumb to
 * minLimit, and anything else only marks the field with the out-of-bounds error.
 */
package app.filter.listeners;

import static app.style.SwitchCallback.isEditTextEmpty;

import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MinValueFocusListener implements View.OnFocusChangeListener {

    public final FilterActivity activity;
    public final DropdownOption item;

    public MinValueFocusListener(FilterActivity activity, DropdownOption item) {

        this.activity = activity;
        this.item = item;
    }

    @Override

    public void onFocusChange(View v, boolean focused) {
        if (!focused) {
            if (!isEditTextEmpty(activity.minEdit)) {
                // Non-numeric text is marked with the same error as an out-of-range value.
                float min;
                try {
                    min = Float.parseFloat(activity.minEdit.getText().toString());
                } catch (NumberFormatException e) {
                    activity.minEdit.setError(activity.getString(R.string.out_of_bounds));
                    // Returning here skips the seekbar update, so both thumbs keep their previous
                    // positions.
                    return;
                }
                // For example, with limits "1" and "50", typing "0.5" fails the first test and
                // sets the error, while "1" passes because both bounds are inclusive.
                if (min >= Float.parseFloat(item.minLimit) && min <= Float.parseFloat(item.maxLimit)) {
                    // push the typed minimum and the current maximum into the seekbar, then redraw it
                    CrystalRangeSeekbar rangeSeekbar = activity.rangeSeekbar;
                    rangeSeekbar.setMinStartValue(min);
                    rangeSeekbar.setMaxStartValue(Float.parseFloat("" + activity.rangeSeekbar.getSelectedMaxValue()));
                    rangeSeekbar.apply();
                } else {
                    activity.minEdit.setError(activity.getString(R.string.out_of_bounds));
                }
            } else {
                // Clearing the field restores the lower thumb to the item's minLimit while the
                // upper thumb stays put.
                CrystalRangeSeekbar rangeSeekbar = activity.rangeSeekbar;
                rangeSeekbar.setMinStartValue(Float.parseFloat(item.minLimit));
                rangeSeekbar.setMaxStartValue(Float.parseFloat("" + activity.rangeSeekbar.getSelectedMaxValue()));
                rangeSeekbar.apply();
            }
        }
    }
}
