/*
 * Handles the keyboard's Done action on the maximum field by clearing that field's focus, which
 * lets any focus-change listener on it run. Returning false leaves the event unconsumed.
 */
package app.filter.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MaxEditorActionListener implements TextView.OnEditorActionListener {

    public final FilterActivity activity;

    public MaxEditorActionListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.maxEdit.clearFocus();
        }
        return handled;
    }
}
