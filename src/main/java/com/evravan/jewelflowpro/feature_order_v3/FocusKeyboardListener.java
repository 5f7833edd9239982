/*
 * On focus gain, posts a task to the field's message queue that gets the input method service from
 * the activity and asks it, with SHOW_IMPLICIT, to show the keyboard for the held EditText.
 */
package com.evravan.jewelflowpro.feature_order_v3;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focus listener that asks for the soft keyboard for one EditText each time it gains focus.
 */
public final class FocusKeyboardListener implements View.OnFocusChangeListener {

    public final OrderDetailV3Activity activity;
    public final EditText editText;

    public FocusKeyboardListener(OrderDetailV3Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * The view argument is not used; the keyboard is requested for the field passed to the
     * constructor.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing here; the keyboard is not hidden.
        if (!hasFocus) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                        editText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        // Posting instead of calling at once makes showSoftInput run on a later pass of the UI
        // thread, after this focus callback has returned.
        editText.post(r);

    }

}
