/*
 * Reports the result of a catalogue request that needs no follow-up action. A successful reply
 * shows the server's message in an alert, and a failed one shows a toast. Nothing is shown when
 * the call starts, so no loader has to be dismissed afterwards.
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

public final class CatalogueMessageCallback implements ApiCallback {
    public final MyCatalogueActivity activity;

    public CatalogueMessageCallback(MyCatalogueActivity activity) {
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
            // The server marks success with the string "1" in "ack". getString throws if the key
            // is missing, which falls into the catch below and shows the generic message.
            if (jsonObject.getString("ack").equals("1")) {
                AlertBuilder builder = AlertBuilder.create((Context) activity);
                builder.setMessage("", false);
                builder.setSubtitle(jsonObject.getString("msg"), true);
                builder.setPositiveButton("OK");
                builder.cancelable = Boolean.FALSE;
                // Closing this alert has no side effect; the user only acknowledges the message.
                builder.dismissListener = new EmptyDismissListener();
                builder.show();
                return;
            }
            // Duration 0 equals Toast.LENGTH_SHORT, and the text is taken from the server's "err"
            // field.
            ThemeColors.showToast((Context) activity, 0, jsonObject.getString("err"));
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
