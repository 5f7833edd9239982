/*
 * Moves focus from the min field to the max field when Done is pressed on min, so the user enters
 * both range bounds in turn.
 */
package com.evravan.jewelflowpro.feature_advancefilter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class RangeEditorActionListener implements TextView.OnEditorActionListener {
    public final EditText minField;
    public final EditText maxField;

    public RangeEditorActionListener(EditText minField, EditText maxField) {
        this.minField = minField;
        this.maxField = maxField;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Clearing focus first makes RangeMinFocusListener store and check the min bound
            // before focus reaches max.
            minField.clearFocus();
            maxField.requestFocus();
        }
        // Returning false lets the keyboard's default Done handling still run.
        return false;
    }
}
