/*
 * Applies the typed maximum to the activity's range seekbar whenever the maximum field gains or
 * loses focus. A value within the item's limits moves the upper thumb while the lower thumb stays
 * where it is, and an empty field resets the upper thumb to maxLimit. On gaining focus, the cursor
 * also moves to the end of the text.
 */
package app.filter.listeners;

import static app.style.SwitchCallback.isEditTextEmpty;

import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MaxValueFocusListener implements View.OnFocusChangeListener {

    public final FilterActivity activity;
    public final DropdownOption item;

    public MaxValueFocusListener(FilterActivity activity, DropdownOption item) {
        this.activity = activity;
        this.item = item;
    }

    @Override

    public void onFocusChange(View v, boolean focused) {
        // Runs on both focus gain and focus loss, unlike the minimum listener, which acts only on
        // loss.
        if (!isEditTextEmpty(activity.maxEdit)) {
            float max;
            try {
                max = Float.parseFloat(activity.maxEdit.getText().toString());
            } catch (NumberFormatException e) {
                max = Float.NaN;
            }
            // Both bounds are inclusive. Out-of-range or non-numeric input only sets an error.
            if (max >= Float.parseFloat(item.minLimit) && max <= Float.parseFloat(item.maxLimit)) {
                // push the current minimum and the typed maximum into the seekbar, then redraw it
                CrystalRangeSeekbar rangeSeekbar = activity.rangeSeekbar;
                // The current lower thumb value goes through its string form so it can be passed
                // back as a float.
                rangeSeekbar.setMinStartValue(Float.parseFloat("" + activity.rangeSeekbar.getSelectedMinValue()));
                rangeSeekbar.setMaxStartValue(max);
                rangeSeekbar.apply();
            } else {
                // For example, with limits "1" and "50", typing "60" sets this error and the
                // seekbar keeps its thumbs.
                activity.maxEdit.setError(activity.getString(R.string.out_of_bounds));
            }
        } else {
            CrystalRangeSeekbar rangeSeekbar = activity.rangeSeekbar;
            rangeSeekbar.setMinStartValue(Float.parseFloat("" + activity.rangeSeekbar.getSelectedMinValue()));
            rangeSeekbar.setMaxStartValue(Float.parseFloat(item.maxLimit));
            rangeSeekbar.apply();
        }
        if (focused) {
            // Places the cursor after the last character so typing appends to the shown value.
            activity.maxEdit.setSelection(activity.maxEdit.getText().toString().length());
        }
    }
}
