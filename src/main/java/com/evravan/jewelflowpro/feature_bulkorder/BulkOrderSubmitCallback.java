/*
 * Handles the server reply to a bulk order submission. It parses the JSON, shows any "error" text
 * as a toast, and when "ack" is "1" shows a thank-you dialog. Dismissing that dialog sets
 * AppConfig's reloadRequired flag and finishes BulkOrderActivity, which lets
 * PastBulkOrder.onResume fetch its list again.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.network.ApiClient;
import app.ui.AppConfig;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONObject;

/**
 * Handles the bulk order submission server response.
 */
public final class BulkOrderSubmitCallback implements ApiClient.ApiCallback {

    /**
     * Serves as the Context for the toast, the dialog and string lookups, and is finished once the
     * dialog is dismissed.
     */
    public final BulkOrderActivity activity;

    public BulkOrderSubmitCallback(BulkOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String responseString) {
        try {
            JSONObject response = new JSONObject(responseString);
            // An "error" key only raises a toast and does not stop the ack check below, so one
            // reply can show both the toast and the dialog.
            if (response.has("error")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, response.getString("error"));
            }
            // If "ack" is missing, getString throws a JSONException that the catch below handles,
            // so no dialog appears.
            if (response.getString("ack").equalsIgnoreCase("1")) {
                String msg = response.getString("msg");
                AlertBuilder alert = AlertBuilder.create(activity);
                alert.setMessage(activity.getString(R.string.title_thank_you), true);
                alert.setSubtitle(msg, true);
                alert.setPositiveButton(activity.getString(R.string.ok));
                alert.cancelable = Boolean.TRUE;
                alert.iconType = 1;
                alert.dismissListener = new AlertBuilder.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // The flag is set before finish() so the list screen sees it when it
                        // resumes.
                        AppConfig.getInstance().reloadRequired = true;
                        activity.finish();
                    }
                };
                alert.show();
            }
        } catch (Exception e) {
            // Parse failures are only logged, and the user gets no dialog.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {}
}
