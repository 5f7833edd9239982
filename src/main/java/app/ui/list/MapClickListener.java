/*
 * Handles a map-button tap by passing the position fixed at bind time to the location adapter's
 * selection listener.
 */
package app.ui.list;

import android.view.View;

public final class MapClickListener implements View.OnClickListener {
  public final LocationListAdapter adapter;
  public final int position;

  public MapClickListener(LocationListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onSelect(position);
  }
}
