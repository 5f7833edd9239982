/*
 * Reads the server's JSON reply to a lead submission and acts on it. An ack of "1" shows the
 * server message and closes the AddLead screen. An error key shows that error text, and any other
 * shape shows a generic server error. Network failures show the same generic message.
 */
package app.addlead.callbacks;

import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import org.json.JSONException;
import org.json.JSONObject;

public final class AckResponseListener implements ApiClient.ApiCallback {
    public final AddLead activity;

    public AckResponseListener(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ack")) {
                String ack = json.getString("ack");
                // Any ack value other than "1" falls through silently: there is no toast and the
                // screen stays open.
                if (ack.equals("1")) {
                    String msg = json.getString("msg");
                    ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
                    // The toast uses the application context, so it can still show after finish
                    // closes the activity.
                    activity.finish();
                }
            } else if (json.has("error")) {
                String msg = json.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
            } else {
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, "Server error, Please try after some time");
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    @Override public void onError(VolleyError error) {
        ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, "Server error, Please try after some time");
    }
    @Override public void onStart() {}
}
