/*
 * Runnable that sets the rate text of a compact row holder to black when run.
 */
package app.colors;

import android.graphics.Color;

public final class BlackTextTask implements Runnable {

    public final LiveRateAdapter.CompactViewHolder holder;

    public BlackTextTask(LiveRateAdapter.CompactViewHolder holder) {
        this.holder = holder;

    }

    public final void run() {
        holder.rateView.setTextColor(Color.BLACK);
    }

}
