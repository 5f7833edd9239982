/*
 * Click handler that calls refresh on its Refreshable; if the Refreshable is null, the click does
 * nothing at all.
 */
package app.cart3;

import android.view.View;

import app.callbacks2.Refreshable;

public final class CloseClickListener implements View.OnClickListener {

    public final Refreshable callback;

    public CloseClickListener(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.refresh();
        }
    }
}
