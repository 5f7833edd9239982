/*
 * Handles the reply to submitting a bulk-order item from BulkOrderItemActivity. The server's error
 * or message is shown as a long toast. On an "ack" of "1", the screen closes and AppConfig's
 * refreshBulkOrders flag is set so the bulk-order list reloads. Network failures are ignored.
 */
package app.bulkorder;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;

import org.json.JSONObject;

public final class BulkOrderItemSubmitCallback implements ApiClient.ApiCallback {
    private final BulkOrderItemActivity activity;

    public BulkOrderItemSubmitCallback(BulkOrderItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean has_error = json.has("error");
            Activity activity = this.activity;
            if (has_error) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("error"));
            } else if (json.has("msg")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("msg"));
            }
            // A missing "ack" throws into the catch, leaving the item screen open with whatever
            // toast was already shown.
            if (json.getString("ack").equalsIgnoreCase("1")) {
                activity.finish();
                AppConfig.getInstance().refreshBulkOrders = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
