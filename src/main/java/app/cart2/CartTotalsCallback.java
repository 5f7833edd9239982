/*
 * Reads cart counters from a reply into the shared AppConfig instance: "count" into startTime,
 * "shortlist_count" into endTime and "total_weight" into lastSyncToken. The last two default to
 * "0" and "0.00" when absent. When the stored count is zero, the fragment's footer is hidden.
 */
package app.cart2;

import app.network.ApiClient;
import app.ui.AppConfig;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartTotalsCallback implements ApiClient.ApiCallback
{
    public final CartFragment fragment;

    public CartTotalsCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);

            // "count" is required. If it is missing, the JSONException skips every store below. A
            // value that is not a whole number makes Long.parseLong throw NumberFormatException,
            // which is not a JSONException.
            AppConfig.getInstance().startTime = Long.parseLong(json.getString("count"));
            AppConfig.getInstance().endTime = Long.parseLong(json.has("shortlist_count") ? json.getString("shortlist_count") : "0");
            AppConfig.getInstance().lastSyncToken =  (json.has("total_weight") ? json.getString("total_weight") : "0.00");
            if (json.has("total_nwt"))
            {
                json.has("total_pcs");
            }

            if (json.has("cart_total"))
            {
                json.getJSONObject("cart_total");
            }

            // Checked after the stores, so a "count" of "0" hides the footer. A nonzero count
            // leaves its visibility unchanged.
            if (AppConfig.getInstance().startTime == 0L)
            {
                fragment.footerLayout.setVisibility(View.GONE);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
