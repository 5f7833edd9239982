/*
 * Runs later to set a live-rate row's buy text color, and also its background when the owning
 * adapter's horizontal flag is true.
 */
package app.colors;

public final class DelayedColorRunnable implements Runnable {
  public final LiveRateAdapter.RateViewHolder holder;

  public final int textColor;

  public final int backgroundColor;

  public DelayedColorRunnable(LiveRateAdapter.RateViewHolder holder, int textColor, int backgroundColor) {
    this.holder = holder;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
  }

  @Override
  public final void run() {
    holder.buyView.setTextColor(textColor);
    // Unboxes the adapter's horizontal flag when it runs, so the flag must be non-null at that
    // time.
    if (holder.adapter.horizontal.booleanValue())
      holder.buyView.setBackgroundColor(backgroundColor);
  }
}
