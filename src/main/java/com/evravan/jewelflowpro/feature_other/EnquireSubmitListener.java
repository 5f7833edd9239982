/*
 * Network callback for the final enquiry submission. An ack of "1" shows the submitted message and
 * finishes the activity. Any other reply, a JSON parse failure or a network error all show the
 * same generic failure toast and leave the activity open, so the form can be sent again.
 */
package com.evravan.jewelflowpro.feature_other;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnquireSubmitListener implements ApiClient.ApiCallback {
    public final EnquireFromActivity activity;

    public EnquireSubmitListener(EnquireFromActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        EnquireFromActivity a = activity;
        try {
            JSONObject jObj = new JSONObject(result);
            if (jObj.has("ack") && jObj.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(a, Toast.LENGTH_LONG, a.getString(R.string.your_request_submitted));
                // Finishing here closes the enquiry screen only after the server has accepted the
                // request.
                a.finish();
            } else {
                ThemeColors.showToast(a, Toast.LENGTH_LONG, a.getString(R.string.something_wrong));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(a, Toast.LENGTH_LONG, a.getString(R.string.something_wrong));
        }
    }

    @Override
    public void onError(VolleyError error) {
        EnquireFromActivity a = activity;
        ThemeColors.showToast(a, Toast.LENGTH_LONG, a.getString(R.string.something_wrong));
    }
}
