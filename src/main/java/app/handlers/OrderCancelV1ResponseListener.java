/*
 * Handles the server reply to a V1 order cancellation. It closes the order screen when ack is "1"
 * and otherwise shows the server's error text.
 */
package app.handlers;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import org.json.JSONObject;

public final class OrderCancelV1ResponseListener implements ApiClient.ApiCallback {

    public final OrderDetailV1Activity activity;

    public OrderCancelV1ResponseListener(OrderDetailV1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String res) {
        try {
            JSONObject jObj = new JSONObject(res);
            if (jObj.getString("ack").equals("1")) {
                // The ordersChanged flag is set on the shared AppConfig before finishing, so the
                // change is visible after this screen closes.
                AppConfig.getInstance().ordersChanged = true;
                activity.finish();
            } else {
                // Every ack other than "1", including "0", reads the error field; there is no
                // separate msg branch.
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, jObj.getString("error"));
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
