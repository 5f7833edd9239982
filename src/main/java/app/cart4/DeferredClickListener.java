/*
 * Click handler that forwards every click to the stored Refreshable's refresh(), and does nothing
 * when it was built with null.
 */
package app.cart4;

import android.view.View;

import app.callbacks2.Refreshable;

public final class DeferredClickListener implements View.OnClickListener {
    public final Refreshable callback;

    public DeferredClickListener(Refreshable ch) {
        this.callback = ch;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.refresh();
        }
    }
}
