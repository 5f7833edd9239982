package app.kam.handlers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import org.json.JSONObject;

import app.network.ApiClient;

/**
 * On success it reopens the tracking screen; a failure shows the server's error or a generic
 * message.
 */
public final class OrderResponseToTrackingListener implements ApiClient.ApiCallback {
    public final KamOrderTrackingActivity activity;

    public OrderResponseToTrackingListener(KamOrderTrackingActivity kamOrderTrackingActivity) {
        this.activity = kamOrderTrackingActivity;
    }

    @Override
    public final void onSuccess(String response) {
        Context context = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(response);
            // A reply without "ack" shows nothing at all.
            if (jSONObject.has("ack")) {
                if (jSONObject.getString("ack").equals("1")) {
                    Toast.makeText(context, jSONObject.getString("success"), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, (Class<?>) KamOrderTrackingActivity.class);
                    // Flags go in as one packed integer, so any change must keep its bits intact.
                    intent.setFlags(268533760);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, jSONObject.getString("error"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        Toast.makeText(this.activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onStart() {
    }
}
