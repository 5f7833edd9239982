/*
 * Focus listener that opens the soft keyboard for one text field when that field gains focus. It
 * posts the request to the input method manager through the field's message queue, so the request
 * runs later on the UI thread.
 */
package app.cart3;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class FocusShowKeyboardListener implements View.OnFocusChangeListener {

    public final CartShortlistFragment fragment;

    public final EditText field;

    public FocusShowKeyboardListener(CartShortlistFragment fragment, EditText field) {
        this.fragment = fragment;
        this.field = field;
    }


    /**
     * Runs on any focus change, but asks for the keyboard only when the field gained focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // The fragment's activity is fetched when the posted task runs, so getActivity must still
        // be non-null at that point.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .showSoftInput(
                                field,
                                InputMethodManager.SHOW_IMPLICIT
                        );
            }
        };
        // Posting, rather than calling at once, lets the show request run after the current focus
        // change has been processed.
        field.post(runnable);
    }
}
