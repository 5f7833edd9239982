/*
 * Fills the home live rate list when rates load. It shows the first rate's timestamp reformatted
 * day-first, keeps only section rows and rows that have an ask rate, and sets a new
 * LiveRateAdapter on the RecyclerView. Highlight persistence and the horizontal box layout come
 * from the live_rate_based_on and live_rate_rate_display_style settings.
 */
package app.home;

import app.callbacks2.ListLoadListener;
import app.colors.LiveRateAdapter;
import dates.DateFormatter;
import app.ui.AppConfig;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.RateItem;

import java.util.ArrayList;

public final class LiveRateListCallback implements ListLoadListener {
    public final HomeResponseListener owner;
    public final TextView lastUpdatedText;
    public final RecyclerView liveRateList;

    public LiveRateListCallback(HomeResponseListener homeResponseListener, TextView textView, RecyclerView recyclerView) {
        this.owner = homeResponseListener;
        this.lastUpdatedText = textView;
        this.liveRateList = recyclerView;
    }

    @Override
    public void onListLoaded(ArrayList<RateItem> arrayList) {
        // Needs a non-empty list, since element 0 supplies the time; the month-first 12-hour stamp
        // is rewritten day-first, keeping the 12-hour clock.
        this.lastUpdatedText.setText(DateFormatter.convert("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", arrayList.get(0).getTimeStamp()));
        ArrayList<RateItem> arrayList2 = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            // A rate row with a null ask rate is dropped unless it is a section header.
            if (arrayList.get(i).getAskRate() != null || arrayList.get(i).isSection()) {
                arrayList2.add(arrayList.get(i));
            }
        }
        LiveRateAdapter liveRateAdapter = new LiveRateAdapter();
        liveRateAdapter.rates = arrayList2;
        // persistHighlight is a static field, so this setting applies to every LiveRateAdapter,
        // not only the one built here.
        LiveRateAdapter.persistHighlight = AppConfig.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket");
        liveRateAdapter.clickListener = new LiveRateItemCallback(this);
        liveRateAdapter.horizontal = AppConfig.getInstance().settings.get("live_rate_rate_display_style").equalsIgnoreCase("box");
        this.liveRateList.setAdapter(liveRateAdapter);
    }
}
