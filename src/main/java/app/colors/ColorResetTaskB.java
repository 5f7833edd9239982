package app.colors;

// Restores the default price color after a fall highlight.
public final class ColorResetTaskB implements Runnable {
  public final PriceListAdapter.PriceViewHolder holder;

  public ColorResetTaskB(PriceListAdapter.PriceViewHolder holder) {
    // Same recycled-row caveat as ColorResetTaskA.
    this.holder = holder;
  }

  @Override
  public final void run() {
    // Opaque black (0xFF000000), matching the adapter's default.
    holder.changeView.setTextColor(-16777216);
  }
}
