/*
 * Clears focus from one edit field when the keyboard's Done action fires, which in turn runs
 * whatever focus-change listener that field has.
 */
package com.evravan.jewelflowpro.feature_advancefilter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class DoneClearFocusListener implements TextView.OnEditorActionListener {
    public final EditText editText;

    public DoneClearFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // In the range editor this triggers RangeMaxFocusListener, which stores and checks the
            // max bound.
            editText.clearFocus();
        }
        // Returning false leaves the keyboard's own Done handling to run as well.
        return false;
    }
}
