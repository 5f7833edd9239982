/*
 * Handles the server reply to a request sent from CatSelectionActivity and updates shared state in
 * AppConfig. onSuccess parses the body as JSON. An "ack" of "1" clears the stored selection,
 * raises the refresh flags and shows a dialog whose dismissal closes the activity. Any other ack
 * shows the server's "data" text as a toast. Parse failures and network errors both show the
 * connection-problem toast.
 */
package com.evravan.jewelflowpro.feature_category;

import app.ui.AppConfig;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import app.network.ApiClient;

import org.json.JSONObject;

public final class CatSelectionResponseHandler implements ApiClient.ApiCallback {
    public final CatSelectionActivity activity;

    public CatSelectionResponseHandler(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "ack" or "data" key throws here, so the catch below shows the connection
            // toast instead of a server message.
            if (json.getString("ack").equals("1")) {
                // Clears the picked products (they are in the catalogue now) and sets the loaded
                // and refresh flags, and the catalogue's (as MatrixRepository's add does), so other
                // screens pick up the change.
                AppConfig.getInstance().myCatalogueSelectedProductIds.clear();
                AppConfig.getInstance().categoriesLoaded = true;
                AppConfig.getInstance().needsRefresh = true;
                AppConfig.getInstance().catalogueUpdated = true;
                AppConfig.getInstance().catalogueRefreshNeeded = true;
                // Show success dialog; dismissing it finishes the activity
                Context ctx = activity;
                AlertBuilder dialog = AlertBuilder.create(ctx);
                dialog.setMessage("", false);
                // The message is left empty and the server's "data" string is shown as the
                // subtitle.
                dialog.setSubtitle(json.getString("data"), true);
                dialog.setPositiveButton(ctx.getString(R.string.str_ok));
                // Because the dialog can't be cancelled, the OK button is the only way out, and it
                // always ends in the dismiss listener and finish().
                dialog.cancelable = Boolean.FALSE;
                dialog.dismissListener = new AlertBuilder.DismissListener() {
                    @Override
                    public void onDismiss() { activity.finish(); }
                };
                dialog.show();
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, json.getString("data"));
            }
        } catch (Exception e) {
            // Malformed JSON is logged and reported the same way as a network failure.
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.problem_in_connection));
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // Volley errors are not inspected; every failure shows the same connection message.
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.problem_in_connection));
    }

}
