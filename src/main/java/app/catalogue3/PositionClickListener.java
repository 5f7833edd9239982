/*
 * Handles a click on an ItemListAdapter row by logging the position captured at bind time and
 * passing it to the adapter's selection listener. The listener is read when the click happens, and
 * if it is null the click only logs.
 */
package app.catalogue3;

import android.util.Log;
import android.view.View;

import app.callbacks2.SelectionListener;

public final class PositionClickListener implements View.OnClickListener {
  public final ItemListAdapter.ItemViewHolder holder;
  public final int position;

  public PositionClickListener(ItemListAdapter.ItemViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    Log.d("position", String.valueOf(this.position));
    SelectionListener selectionListener = this.holder.adapter.listener;
    if (selectionListener != null) {
      selectionListener.onSelect(this.position);
    }
  }
}
