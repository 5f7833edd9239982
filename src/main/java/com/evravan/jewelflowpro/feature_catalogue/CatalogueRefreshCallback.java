/*
 * Handles the reply to a catalogue refresh request. On success it shows the server's message and,
 * once the alert is dismissed, asks the activity to reload its catalogues; otherwise it shows an
 * error toast. No loader is shown at the start. Failure text is read from the "error" key, not
 * "err".
 */
package com.evravan.jewelflowpro.feature_catalogue;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.network.ApiClient.ApiCallback;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONObject;

public final class CatalogueRefreshCallback implements ApiCallback {
    public final MyCatalogueActivity activity;

    public CatalogueRefreshCallback(MyCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        Context context = activity;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("ack").equals("1")) {
                AlertBuilder builder = AlertBuilder.create((Context) activity);
                builder.setMessage("", false);
                builder.setSubtitle(jsonObject.getString("msg"), true);
                builder.setPositiveButton("OK");
                builder.cancelable = Boolean.FALSE;
                // Reloading waits for the dismissal, so the list is refreshed only after the user
                // acknowledges the message.
                builder.dismissListener = new AlertBuilder.DismissListener() {
                    @Override
                    public final void onDismiss() {
                        activity.reloadCatalogues();
                    }
                };
                builder.show();
                return;
            }
            // If the reply lacks an "error" key, getString throws and the catch shows the generic
            // message instead.
            ThemeColors.showToast((Context) activity, 0, jsonObject.getString("error"));
        } catch (Exception exception) {
            exception.printStackTrace();
            ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        Context context = activity;
        ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(R.string.something_went_wrong));
    }
}
