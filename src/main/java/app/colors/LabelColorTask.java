/*
 * Runnable that applies a fixed text colour to a rate row's buy view. It sets the background
 * colour as well only when the holder's adapter is in horizontal mode, and it reads that mode at
 * run time.
 */
package app.colors;

public final class LabelColorTask implements Runnable {

    public final LiveRateAdapter.RateViewHolder holder;

    /**
     * Colours are packed ARGB ints, as TextView.setTextColor and setBackgroundColor expect.
     */
    public final int textColor;
    public final int backgroundColor;

    public LabelColorTask(LiveRateAdapter.RateViewHolder holder, int textColor, int backgroundColor) {
        this.holder = holder;

        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public final void run() {
        final LiveRateAdapter.RateViewHolder holder = LabelColorTask.this.holder;

        holder.buyView.setTextColor(textColor);
        if (holder.adapter.horizontal) {
            holder.buyView.setBackgroundColor(backgroundColor);
        }
    }

}
