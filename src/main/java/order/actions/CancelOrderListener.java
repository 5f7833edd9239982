/*
 * Handles the server reply to an order cancellation request sent through ApiClient. An "ack" of
 * "1" sets the app config's isSaved flag and closes the order detail screen. An "ack" of "0" shows
 * the server's "msg" in a toast, and any other value shows its "error" field. A reply that cannot
 * be parsed, or a transport error, shows the network connection error string.
 */
package order.actions;

import android.widget.Toast;
import app.ui.AppConfig;

import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import org.json.JSONObject;

import app.network.ApiClient;

public final class CancelOrderListener implements ApiClient.ApiCallback {
    public final OrderDetailV3Activity activity;

    public CancelOrderListener(OrderDetailV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        OrderDetailV3Activity a = activity;
        try {
            JSONObject jobj = new JSONObject(response);
            // getString throws if "ack" is missing, so such a reply ends in the catch block and
            // shows the network error toast instead of crashing.
            if (jobj.getString("ack").equals("1")) {
                AppConfig.getInstance().isSaved = true;
                a.finish();
            } else if (jobj.getString("ack").equals("0")) {
                ThemeColors.showToast(a, Toast.LENGTH_SHORT, jobj.getString("msg"));
            } else {
                ThemeColors.showToast(a, Toast.LENGTH_SHORT, jobj.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeColors.showToast(a, Toast.LENGTH_SHORT, a.getString(R.string.network_connection_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        OrderDetailV3Activity a = activity;
        // The Volley error is not inspected, so every transport failure gets the same message.
        ThemeColors.showToast(a, Toast.LENGTH_SHORT, a.getString(R.string.network_connection_error));
    }
}
