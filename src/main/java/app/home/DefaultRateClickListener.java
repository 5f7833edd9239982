/*
 * Handles a tap on the home live-rate refresh control. It hides the refresh button, relabels the
 * rate heading with the configured default rate's display name, and clears the secondary text. It
 * then starts a rate fetch on an IO thread, and LiveRateManager applies the response as a REST
 * update.
 */
package app.home;

import android.view.View;

import app.theme.LiveRateManager;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.ui.AppConfig;

import com.evravan.jewelflowpro.common.models.RateItem;

import java.util.Iterator;

public final class DefaultRateClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public DefaultRateClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        RateItem rateItem;
        this.fragment.liveRateRefreshButton.setVisibility(View.INVISIBLE);
        // First non-section rate whose short code is the configured home screen default
        Iterator<RateItem> iterator = this.fragment.liveRates.rates.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // No match leaves rateItem null, and the label keeps its text.
                rateItem = null;
                break;
            }
            rateItem = iterator.next();
            // Section rows are skipped and the match ignores case, so a default short code of gold
            // matches a rate whose short code is GOLD.
            if (!rateItem.isSection() && rateItem.getShortCode().equalsIgnoreCase(AppConfig.getInstance().settings.get("live_rate_homescreen_default_shortcode"))) {
                break;
            }
        }
        if (rateItem != null) {
            // Example: a rate whose display name is Gold gives the label text "Gold RATE: ".
            this.fragment.liveRateLabel.setText(rateItem.getDisplayName() + " RATE: ");
        }
        this.fragment.liveRateSecondaryText.setText("");
        if (this.fragment.liveRates != null) {
            // Errors from the fetch are only printed, so a failed refresh leaves the new label and
            // the empty secondary text in place.
            this.fragment.liveRates.fetchRates().subscribeOn(Schedulers.io()).subscribe(response -> LiveRateManager.applyRates(this.fragment.liveRates, response, "REST", false), Throwable::printStackTrace);
        }
    }
}
