package app.cart4;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows the soft keyboard for the given EditText when it gains focus; a lost focus is ignored.
 */
public final class FocusKeyboardListener implements View.OnFocusChangeListener {
    public final CartFragment owner;
    public final EditText editText;

    public FocusKeyboardListener(CartFragment owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // Deferred with post so the request runs after the focus change has been applied to the
        // view.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                // getActivity() returns null once the fragment is detached; this runnable skips the
                // request then.
                Activity activity = owner.getActivity();
                if (activity == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.showSoftInput(editText, 1);
            }
        };
        editText.post(runnable);
    }
}
