/*
 * Handles the cart totals response by copying the counts and total weight into AppConfig, then
 * pushing the count and weight to the adapter's badge listener; the start and error callbacks do
 * nothing.
 */
package cart.ui;

import app.network.ApiClient;
import app.ui.AppConfig;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartTotalsResponseListener implements ApiClient.ApiCallback {
    public final CartViewAdapter adapter;

    public CartTotalsResponseListener(CartViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // count is required. If it is missing, getString throws JSONException, which is caught
            // and printed, so no field changes and no badge update happens. A non-numeric value
            // throws NumberFormatException, which is not caught here.
            AppConfig.getInstance().startTime = Long.parseLong(json.getString("count"));
            AppConfig.getInstance().endTime = Long.parseLong(json.has("shortlist_count") ? json.getString("shortlist_count") : "0");
            AppConfig.getInstance().lastSyncToken = json.has("total_weight") ? json.getString("total_weight") : "0.00";
            if (json.has("total_nwt")) {
                json.has("total_pcs");
            }

            // cart_total is optional here; a missing cart_total does not skip the badge update
            // after the AppConfig fields above are set.
            json.optJSONObject("cart_total");

            if (adapter.listener != null) {
                adapter.listener.updateBadgeTotals(String.valueOf(AppConfig.getInstance().startTime), AppConfig.getInstance().lastSyncToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {}
}
