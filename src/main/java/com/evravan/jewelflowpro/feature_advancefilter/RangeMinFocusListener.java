/*
 * Stores the min field's text into its FilterItem when the field loses focus and checks the range
 * through AdvanceFilterActivity.validateRange. An empty field sets minValue to the empty string.
 */
package com.evravan.jewelflowpro.feature_advancefilter;

import android.view.View;
import android.widget.EditText;

import app.style.SwitchCallback;

import com.evravan.jewelflowpro.common.models.FilterItem;

public final class RangeMinFocusListener implements View.OnFocusChangeListener {
    public final EditText minField;
    public final FilterItem filter;
    public final EditText maxField;
    public final AdvanceFilterActivity activity;

    public RangeMinFocusListener(EditText minField, EditText maxField, FilterItem filter, AdvanceFilterActivity activity) {
        this.activity = activity;
        this.minField = minField;
        this.filter = filter;
        this.maxField = maxField;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus gain is ignored; the value is read only once editing of min ends.
        if (!hasFocus) {
            if (!SwitchCallback.isEditTextEmpty(minField)) {
                filter.minValue = minField.getText().toString();
                // If max is below min, validateRange moves focus to the max field, which also runs
                // the max field's focus listener.
                AdvanceFilterActivity.validateRange(minField, maxField, filter, activity);
            } else {
                filter.minValue = "";
            }
        }
    }
}
