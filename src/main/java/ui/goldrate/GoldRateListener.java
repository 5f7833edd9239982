/*
 * RxJava observer that rebuilds a gold-rate activity's list from a JSON array string. onSubscribe
 * stores the disposable in the activity's collection so the activity can dispose it later; onNext
 * keeps a copy of the old list, parses the new entries, updates the header text and sets a fresh
 * adapter. Both onNext and onError end by stopping the refresh indicator and showing the refresh
 * button.
 */
package ui.goldrate;

import android.view.View;

import app.colors.PriceListAdapter;
import app.theme.ToolbarHelper;

import com.evravan.jewelflowpro.common.models.CardItem;
import com.evravan.jewelflowpro.feature_liverate.GoldRateActivity;

import dates.DateFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoldRateListener implements io.reactivex.rxjava3.core.Observer {
    public final GoldRateActivity activity;

    public GoldRateListener(GoldRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(io.reactivex.rxjava3.disposables.Disposable disposable) {
        this.activity.disposables.add(disposable);
    }

    @Override
    public final void onError(Throwable error) {
        error.printStackTrace();
        this.activity.refreshLayout.setRefreshing(false);
        this.activity.refreshButton.setVisibility(View.VISIBLE);
    }

    // Replaces the rate list with the entries of the received JSON array and refreshes the screen
    @Override
    public final void onNext(Object input) {
        String result = (String) input;
        GoldRateActivity self = this.activity;

        // The current list is copied into displayedRates before it is cleared, so the adapter
        // below receives both the earlier and the new entries.
        ArrayList previousRates = self.displayedRates;
        ArrayList rates = self.rateList;
        if (previousRates != null && rates != null) {
            previousRates.clear();
            previousRates.addAll(rates);
        }

        try {
            rates.clear();

            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); ++i) {
                // getString throws JSONException for a missing key, which skips the rest of the
                // try block: the list keeps the entries parsed so far and no new adapter is set.
                JSONObject rateJson = jsonArray.getJSONObject(i);
                CardItem item = new CardItem();
                String value = rateJson.getString("display_name");
                item.displayName = value;
                value = rateJson.getString("short_code");
                item.shortCode = value;
                value = rateJson.getString("rate");
                item.rate = value;
                value = rateJson.getString("time");
                item.time = value;
                value = rateJson.getString("desc");
                item.desc = value;
                value = rateJson.getString("location");
                item.location = value;
                rates.add(item);
            }

            // Header fields come only from the first entry; an empty array leaves them unchanged.
            if (rates.size() > 0) {
                // The first entry's time is reformatted from month-first to day-first order, then
                // upper-cased so the AM/PM marker reads in capitals, after a string-resource
                // prefix.
                self.updatedTimeView.setText(
                        self.getString(2131952381) +
                        DateFormatter.convert(
                                "MM/dd/yyyy hh:mm:ss a",
                                "dd/MM/yyyy hh:mm:ss a",
                                ((CardItem) rates.get(0)).time).toUpperCase()
                );

                self.rateView.setText(((CardItem) rates.get(0)).location);

                ToolbarHelper helper = self.liveRateHelper;
                if (helper != null) {
                    String location = ((CardItem) rates.get(0)).location;
                    helper.setRate(location);
                }
            }

            self.ratesList.setAdapter(
                    new PriceListAdapter(
                            previousRates,
                            rates
                    )
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both a completed parse and a caught JSONException.
        self.refreshLayout.setRefreshing(false);
        self.refreshButton.setVisibility(View.VISIBLE);
    }
}
