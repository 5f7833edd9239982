/*
 * Handles the reply to adding an item to the cart. Totals update whenever "cart_total" is present.
 * When ack is "1", it toasts "msg" and passes the item with the returned "cart_data" array to the
 * fragment's insertProduct. Any other reply toasts "error". Unparseable JSON is only logged.
 */
package app.cart4;

import android.widget.Toast;
import com.evravan.jewelflowpro.common.models.CartItem;
import app.totals.CartTotals;
import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadCartCallback implements ApiCallback {

    public final CartUpdateDispatcher host;
    public final CartItem item;

    public LoadCartCallback(CartUpdateDispatcher host, CartItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onStart() {
    }

    /**
     * Success callback for API request.
     */
    @Override
    public void onSuccess(String response) {
        JSONObject json;
        boolean hasAck;
        try {
            json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
            }
            hasAck = json.has("ack");
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here skips every toast, so a malformed reply gives the user no feedback.
            return;
        }

        CartUpdateDispatcher host = this.host;

        try {
            // Ack is matched as the string "1" ignoring case; a missing ack takes the error path.
            if (hasAck && json.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(host.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("msg"));
                host.fragment.insertProduct(item, json.getJSONArray("cart_data"));
                return;
            }
            // If "error" is absent, the JSONException is caught below and only logged, so no toast
            // appears.
            ThemeColors.showToast(host.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure callback for API request.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
