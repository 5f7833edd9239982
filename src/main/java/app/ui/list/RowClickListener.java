/*
 * Handles a row tap by passing the bound position to the location adapter's listener, the same
 * call the map button makes.
 */
package app.ui.list;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
  public final LocationListAdapter adapter;
  public final int position;

  public RowClickListener(LocationListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onSelect(position);
  }
}
