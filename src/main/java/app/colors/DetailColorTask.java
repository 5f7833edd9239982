/*
 * Runnable that applies a fixed text colour to a rate row's sell view. It sets the background
 * colour as well only when the holder's adapter is in horizontal mode, and it reads that mode at
 * run time.
 */
package app.colors;

public final class DetailColorTask implements Runnable {

    public final LiveRateAdapter.RateViewHolder holder;

    /**
     * Colours are packed ARGB ints, as TextView.setTextColor and setBackgroundColor expect.
     */
    public final int textColor;
    public final int backgroundColor;

    public DetailColorTask(LiveRateAdapter.RateViewHolder holder, int textColor, int backgroundColor) {
        this.holder = holder;

        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public final void run() {
        final LiveRateAdapter.RateViewHolder holder = DetailColorTask.this.holder;

        holder.sellView.setTextColor(textColor);
        if (holder.adapter.horizontal) {
            holder.sellView.setBackgroundColor(backgroundColor);
        }
    }

}
