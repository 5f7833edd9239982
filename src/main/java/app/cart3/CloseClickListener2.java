/*
 * Click handler that asks its Refreshable to refresh on each click, and skips the call when the
 * Refreshable is null.
 */
package app.cart3;

import android.view.View;

import app.callbacks2.Refreshable;

public final class CloseClickListener2 implements View.OnClickListener {

    public final Refreshable callback;

    public CloseClickListener2(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.refresh();
        }
    }
}
