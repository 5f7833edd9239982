/*
 * Handles the server reply to a reorder request from the order detail screen. When "ack" is "1",
 * in any letter case, it toasts the "key" message, updates cart totals if "cart_total" is present,
 * and reloads the cart from the whole reply. Any other ack toasts "error".
 */
package order.actions;

import android.widget.Toast;
import app.ui.CartStore;

import app.theme.ThemeColors;

import app.totals.CartTotals;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import org.json.JSONObject;

import app.network.ApiClient;

public final class ReorderListener implements ApiClient.ApiCallback {
    public final OrderDetailV3Activity activity;

    public ReorderListener(OrderDetailV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        OrderDetailV3Activity a = activity;
        JSONObject jobj;
        try {
            jobj = new JSONObject(response);
            // The has check sends a reply with no "ack" to the else branch rather than throwing
            // there.
            if (jobj.has("ack") && jobj.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(a, Toast.LENGTH_LONG, jobj.getString("key"));
                // Totals are updated before the cart is reloaded from the same reply.
                if (jobj.has("cart_total")) {
                    JSONObject total = jobj.getJSONObject("cart_total");
                    CartTotals.update(total);
                }
                CartStore.INSTANCE.loadCartFromJson(jobj);
            } else {
                ThemeColors.showToast(a, Toast.LENGTH_LONG, jobj.getString("error"));
            }
        } catch (Exception e) {
            // A parse failure is only logged, so the user sees no message; onError likewise does
            // nothing.
            e.printStackTrace();
        }
    }

    @Override public void onError(VolleyError error) {}
}
