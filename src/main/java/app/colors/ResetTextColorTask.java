/*
 * Runnable that returns a compact row holder's rate text to black when run.
 */
package app.colors;

import android.graphics.Color;

public final class ResetTextColorTask implements Runnable {


    public final LiveRateAdapter.CompactViewHolder holder;

    public ResetTextColorTask(LiveRateAdapter.CompactViewHolder holder) {
        this.holder = holder;
    }

    public final void run() {
        this.holder.rateView.setTextColor(Color.BLACK);
    }
}
