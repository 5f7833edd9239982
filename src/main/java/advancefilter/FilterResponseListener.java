/*
 * Receives the filter API response, keeps the raw string in savedFilterJson on the shared config,
 * and then asks the activity to rebuild its filter list; the start and error callbacks do nothing.
 */
package advancefilter;

import app.network.ApiClient;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;

/** Stores the filter response and rebuilds the filter list. */
public final class FilterResponseListener implements ApiClient.ApiCallback {
    public final AdvanceFilterActivity activity;

    public FilterResponseListener(AdvanceFilterActivity activity) { this.activity = activity; }

    @Override public void onStart() {}

    @Override public void onSuccess(String response) {
        // The response is stored before buildFilterList runs, so any read of savedFilterJson there
        // sees this response.
        AppConfig.getInstance().savedFilterJson = response;
        activity.buildFilterList();
    }

    @Override public void onError(VolleyError e) {}
}
