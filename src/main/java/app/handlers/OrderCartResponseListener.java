/*
 * Handles a cart-related reply for OrderDetailV2Activity. On an ack of "1" (in any letter case) it
 * toasts the reply's key text, updates CartTotals when cart_total is present, and reloads
 * CartStore. Otherwise it shows the server's error.
 */
package app.handlers;

import android.widget.Toast;
import app.totals.CartTotals;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.CartStore;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

import org.json.JSONObject;

public final class OrderCartResponseListener implements ApiClient.ApiCallback {

    public final OrderDetailV2Activity activity;

    public OrderCartResponseListener(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String res) {
        try {
            JSONObject result = new JSONObject(res);
            // Checking has first means a reply without ack goes to the else branch instead of
            // throwing at this point.
            if (result.has("ack") && result.getString("ack").equalsIgnoreCase("1")) {
                // optString gives an empty string when key is absent, so a toast is still shown.
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, result.optString("key"));
                if (result.has("cart_total")) {
                    CartTotals.update(result.getJSONObject("cart_total"));
                }
                // The cart store is reloaded from an empty object, not from the response body.
                CartStore.loadCartFromJson(new JSONObject());
            } else {
                // If the error field is also missing, getString throws and the generic message
                // below is shown.
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, result.getString("error"));
            }
        } catch (Exception e) {
            // Parse failures and network errors show a generic message to the user.
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, "Something went wrong. Please try again.");
        }
    }

    @Override
    public void onError(VolleyError err) {
        ThemeColors.showToast(activity, Toast.LENGTH_LONG, "Something went wrong. Please try again.");
    }
}
