package app.kam.handlers;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

/**
 * A reply can show both "msg" and "error", since the error check runs even after success.
 */
public final class CompleteOrderResponseListener implements ApiClient.ApiCallback {
    public final KamOrderTrackingActivity activity;

    public CompleteOrderResponseListener(KamOrderTrackingActivity kamOrderTrackingActivity) {
        this.activity = kamOrderTrackingActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        KamOrderTrackingActivity kamOrderTrackingActivity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.has("ack") && jSONObject.getString("ack").equals("1")) {
                if (jSONObject.has("msg")) {
                    ThemeColors.showToast(kamOrderTrackingActivity, Toast.LENGTH_LONG, jSONObject.getString("msg"));
                }
                int i = KamOrderTrackingActivity.NO_RESULT;
                // Ends the tracking screen, handing "complete_order" to whichever screen opened
                // it.
                kamOrderTrackingActivity.finishWithAction("complete_order");
            }
            if (jSONObject.has("error")) {
                ThemeColors.showToast(kamOrderTrackingActivity, Toast.LENGTH_LONG, jSONObject.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
