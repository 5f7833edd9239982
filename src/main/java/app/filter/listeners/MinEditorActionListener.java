/*
 * Moves focus from the minimum field to the maximum field when the keyboard's Done action is
 * pressed, so the minimum field's focus-loss handling runs before the maximum is edited. Returning
 * false leaves the event unconsumed.
 */
package app.filter.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MinEditorActionListener implements TextView.OnEditorActionListener {

    public final FilterActivity activity;

    public MinEditorActionListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.minEdit.clearFocus();
            activity.maxEdit.requestFocus();
        }
        return handled;
    }
}
