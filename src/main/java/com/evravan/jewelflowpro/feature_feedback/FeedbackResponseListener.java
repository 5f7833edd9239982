/*
 * Handles the server's reply to a submitted feedback form for FeedbackActivity. Both callbacks
 * close the loading dialog first. The reply is parsed as JSON and its success or error key decides
 * the outcome. A network failure or an unparsable reply shows the generic failure text.
 */
package com.evravan.jewelflowpro.feature_feedback;

import android.content.Intent;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the feedback submission: on "success" the pending-feedback flag is cleared, the
 * message shown and the user taken back to the home screen; an "error" is shown and the form stays.
 */
public final class FeedbackResponseListener implements ApiClient.ApiCallback {

    public final FeedbackActivity activity;

    public FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        LoadingDialogManager.getInstance().dismiss(activity);
        try {
            JSONObject json = new JSONObject(response);
            // success is checked first, so a reply carrying both keys counts as sent. A reply with
            // neither key shows nothing and leaves the form open.
            if (json.has("success")) {
                activity.preferences.putBoolean("feedback_open", false);
                // Resets the two preferences that FeedbackActivity set for an order, so the
                // pending feedback is no longer marked open.
                activity.preferences.putString("feedback_type", "0");
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("success"));
                Intent intent = new Intent(activity, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing home screen in the task is brought
                // forward and the screens above it are closed, instead of a new copy being
                // stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else if (json.has("error")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("error"));
            }
        } catch (JSONException e) {
            // Any parse failure, including a body that is not JSON, ends in the generic failure
            // toast.
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(com.evravan.jewelflowpro.R.string.feedback_failed));
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoadingDialogManager.getInstance().dismiss(activity);
        ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(com.evravan.jewelflowpro.R.string.feedback_failed));
    }
}
