/*
 * Requests the soft keyboard for one EditText each time its focus changes, using the activity to
 * look up the input method service.
 */
package com.evravan.jewelflowpro.feature_order;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class OrderDetailV2FocusListener implements View.OnFocusChangeListener {
    public final OrderDetailV2Activity activity;
    public final EditText editText;

    public OrderDetailV2FocusListener(OrderDetailV2Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard request is deferred to the view's message queue. It runs on both focus gain
        // and focus loss, because hasFocus is never read.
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
