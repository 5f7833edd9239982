/*
 * Handles the reply to finalizing a bulk order. The server's error or message is shown as a long
 * toast. When "ack" is "1", the screen closes and AppConfig's refreshBulkOrders flag is set so the
 * bulk-order list can reload. onStart and onError do nothing.
 */
package app.bulkorder;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;

import org.json.JSONObject;

public final class BulkOrderFinalizeSubmitCallback implements ApiClient.ApiCallback {
    private final BulkOrderFinalize activity;

    public BulkOrderFinalizeSubmitCallback(BulkOrderFinalize activity) {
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
            // A reply without "ack" throws into the catch, so the screen stays open and the flag
            // stays unset.
            if (json.getString("ack").equalsIgnoreCase("1")) {
                activity.finish();
                // Setting the flag after finish still runs, because finish only schedules the
                // activity to close and does not end this method.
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
