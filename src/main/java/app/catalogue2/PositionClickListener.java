/*
 * Forwards a tap to the adapter's listener with the position captured when the row was bound; the
 * listener is read at tap time and must be set.
 */
package app.catalogue2;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final int position;

    public PositionClickListener(ProductListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.listener.onSelect(this.position);
    }
}
