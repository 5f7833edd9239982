/*
 * Forwards a view click to a Refreshable by calling its refresh method, and ignores the click when
 * no Refreshable was given.
 */
package app.cart2;

import android.view.View;

import app.callbacks2.Refreshable;

public final class DelegatingClickListener implements View.OnClickListener
{
    public final Refreshable clickListener;

    public DelegatingClickListener(Refreshable clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v)
    {
        Refreshable clickListener = this.clickListener;
        if (clickListener != null)
        {
            clickListener.refresh();
        }
    }
}
