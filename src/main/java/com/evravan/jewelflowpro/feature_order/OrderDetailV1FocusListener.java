/*
 * Asks the system to show the soft keyboard for one EditText whenever that field's focus changes,
 * reaching the input method service through the owning activity.
 */
package com.evravan.jewelflowpro.feature_order;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class OrderDetailV1FocusListener implements View.OnFocusChangeListener {
    public final OrderDetailV1Activity activity;
    public final EditText editText;

    public OrderDetailV1FocusListener(OrderDetailV1Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Posting runs the request on a later pass of the view's message queue instead of inside
        // the focus callback. hasFocus is not checked, so losing focus triggers it too.
        editText.post(new Runnable() {
            @Override
            public final void run() {
                Object systemService = activity.getSystemService("input_method");
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
