/*
 * Retry-button handler that hides the retry view, fetches live rates on the IO scheduler and
 * passes the response to the rate manager with a "REST" source label.
 */
package ui.goldrate;

import android.view.View;

import io.reactivex.rxjava3.schedulers.Schedulers;
import app.theme.LiveRateManager;

import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

public final class RateRefreshClickListener implements View.OnClickListener {
    public final GoldRateNewActivity activity;

    public RateRefreshClickListener(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GoldRateNewActivity self = this.activity;
        self.binding.retryView.setVisibility(View.GONE);

        LiveRateManager manager = self.rateConnection;
        manager.fetchRates()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LiveRateManager.applyRates(manager, response, "REST", false), throwable -> {
                    throwable.printStackTrace();
                    // The error arrives on an IO thread, so showing the retry view is posted to
                    // the view's UI thread.
                    self.binding.retryView.post(() -> self.binding.retryView.setVisibility(View.VISIBLE));
                });
    }
}
