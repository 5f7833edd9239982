/*
 * Stores the max field's text into its FilterItem whenever the field gains or loses focus, and
 * checks the range through AdvanceFilterActivity.validateRange. An empty field sets maxValue to
 * the empty string.
 */
package com.evravan.jewelflowpro.feature_advancefilter;

import android.view.View;
import android.widget.EditText;

import app.style.SwitchCallback;

import com.evravan.jewelflowpro.common.models.FilterItem;

public final class RangeMaxFocusListener implements View.OnFocusChangeListener {
    public final EditText maxField;
    public final FilterItem filter;
    public final EditText minField;
    public final AdvanceFilterActivity activity;

    public RangeMaxFocusListener(EditText maxField, EditText minField, FilterItem filter, AdvanceFilterActivity activity) {
        this.activity = activity;
        this.maxField = maxField;
        this.filter = filter;
        this.minField = minField;
    }

    /**
     * Unlike the min listener, this runs on both focus gain and loss, so the check also runs when
     * validateRange itself moves focus here.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!SwitchCallback.isEditTextEmpty(maxField)) {
            filter.maxValue = maxField.getText().toString();
            AdvanceFilterActivity.validateRange(minField, maxField, filter, activity);
        } else {
            filter.maxValue = "";
        }

        if (hasFocus) {
            // On focus gain the cursor moves to the end of the current text.
            maxField.setSelection(maxField.getText().toString().length());
        }
    }
}
