/*
 * Forwards a tap on a StringListAdapter row to that adapter's listener with the position captured
 * at bind time, and does nothing while the listener is null.
 */
package app.catalogue.adapter;

import android.view.View;

import app.callbacks2.SelectionListener;

public final class PositionClickListener implements View.OnClickListener {
    public final StringListAdapter adapter;
    public final int position;

    public PositionClickListener(StringListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at tap time, so one set after binding still receives taps.
        SelectionListener listener = adapter.listener;
        if (listener != null) {
            listener.onSelect(position);
        }
    }
}
