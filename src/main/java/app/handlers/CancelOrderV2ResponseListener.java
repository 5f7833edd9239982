/*
 * Handles the server reply to a V2 order cancellation. It parses the body as JSON and branches on
 * its ack value, closing the screen on success and showing a short toast otherwise.
 */
package app.handlers;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

import org.json.JSONObject;

public final class CancelOrderV2ResponseListener implements ApiClient.ApiCallback {

    public final OrderDetailV2Activity activity;

    public CancelOrderV2ResponseListener(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            // An ack of "1" means the cancel succeeded. The shared AppConfig ordersChanged flag is
            // raised before finish(), so code reading it later sees the change.
            if (obj.getString("ack").equals("1")) {
                AppConfig.getInstance().ordersChanged = true;
                activity.finish();
            } else if (obj.getString("ack").equals("0")) {
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, obj.getString("msg"));
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, obj.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.unexpected_err));
        }
    }

    @Override
    public void onError(VolleyError err) {
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.unexpected_err));
    }
}
