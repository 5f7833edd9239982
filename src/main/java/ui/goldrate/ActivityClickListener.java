package ui.goldrate;

import android.view.View;

import app.valvaro.dispatch.MultiPurposeHandler;
import app.theme.LiveRateManager;

import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final GoldRateNewActivity activity;

    public ActivityClickListener(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GoldRateNewActivity self = this.activity;
        // The retry view is hidden before the new fetch starts.
        self.binding.retryView.setVisibility(View.GONE);

        LiveRateManager manager = self.rateConnection;
        // Each click starts a separate fetch; earlier ones are not cancelled.
        manager.fetchRates()
                .f(pc.a_2.b)
                .d(cc.b_2.a())
                .a(new MultiPurposeHandler(manager, 6));
    }
}
