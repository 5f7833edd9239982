/*
 * Posted two seconds after a price rise turns a card green, it sets the price text back to black
 * (-16777216 is 0xFF000000).
 */
package app.adapter3;

public final class ResetTrendColorUpRunnable implements Runnable {
    public final PriceCardAdapter.PriceCardViewHolder holder;

    public ResetTrendColorUpRunnable(PriceCardAdapter.PriceCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.priceView.setTextColor(-16777216);
    }
}
