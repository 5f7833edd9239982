/*
 * Forwards a view click to a Refreshable's refresh(), and does nothing when no Refreshable was
 * given.
 */
package app.cart2;

import android.view.View;

import app.callbacks2.Refreshable;

public final class OptionalClickListener implements View.OnClickListener {
    public final Refreshable action;

    public OptionalClickListener(Refreshable activation) {
        this.action = activation;
    }

    @Override
    public void onClick(View v) {
        if (action != null) {
            action.refresh();
        }
    }
}
