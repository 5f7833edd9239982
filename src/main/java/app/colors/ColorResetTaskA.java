package app.colors;

// Restores the default price color after a rise highlight.
public final class ColorResetTaskA implements Runnable {
  public final PriceListAdapter.PriceViewHolder holder;

  public ColorResetTaskA(PriceListAdapter.PriceViewHolder holder) {
    // Holds the row's view holder; if the row is recycled before the task runs, the reset lands on
    // whatever item it now shows.
    this.holder = holder;
  }

  @Override
  public final void run() {
    // -16777216 is 0xFF000000, opaque black, the same default color the adapter uses.
    holder.changeView.setTextColor(-16777216);
  }
}
