/*
 * Posted two seconds after a price fall turns a card red, it sets the price text back to black
 * (-16777216 is 0xFF000000).
 */
package app.adapter3;

public final class ResetTrendColorDownRunnable implements Runnable {
    public final PriceCardAdapter.PriceCardViewHolder holder;

    public ResetTrendColorDownRunnable(PriceCardAdapter.PriceCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.priceView.setTextColor(-16777216);
    }
}
