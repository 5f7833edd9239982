/*
 * Click handler that calls refresh() on the stored Refreshable, and does nothing when it was built
 * with a null callback.
 */
package app.cart4;

import android.view.View;

import app.callbacks2.Refreshable;

public final class CallbackClickListener implements View.OnClickListener {
    public final Refreshable callback;

    public CallbackClickListener(Refreshable r) {
        this.callback = r;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.refresh();
        }
    }
}
