/*
 * Click listener set on the LiveRateAdapter built by LiveRateListCallback; it holds that callback
 * and defines no methods of its own.
 */
package app.home;

import app.colors.LiveRateAdapter;

public final class LiveRateItemCallback implements LiveRateAdapter.RateClickListener {
    public final LiveRateListCallback rateListCallback;

    public LiveRateItemCallback(LiveRateListCallback liveRateListCallback) {
        this.rateListCallback = liveRateListCallback;
    }
}
