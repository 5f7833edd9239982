/*
 * Handles the reply to a dropdown-option delete for the list index it was built with. Both onError
 * and onSuccess start by dismissing the LoadingDialogManager dialog. An ack of "1" removes that
 * index from activity.options and notifies activity.adapter. Any other parsed ack shows the server
 * msg in an alert. Unparseable JSON, or a reply missing msg, produces a generic toast.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

/**
 * Callback for the delete-dropdown-option request.
 * Removes the item from the adapter on success, otherwise shows the server message in an AlertBuilder.
 */
public final class DropdownOptionDeleteResponseListener implements ApiClient.ApiCallback {
    public final DropdownOptionListActivity activity;
    /**
     * Index captured when the delete was confirmed; a successful reply removes exactly this index.
     */
    public final int position;

    public DropdownOptionDeleteResponseListener(DropdownOptionListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
        // The loader is closed and a message is shown; the option stays listed.
        LoadingDialogManager.getInstance().dismiss(this.activity);
        Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String result) {
        final int position = this.position;
        LoadingDialogManager.getInstance().dismiss(this.activity);
        try {
            JSONObject jSONObject = new JSONObject(result);
            // Both values start at "0", so a reply with no ack counts as a failure. The failure
            // branch reads msg again, so a reply lacking both keys throws JSONException and
            // reaches the generic toast.
            String ack = "0";
            String msg = "0";
            if (jSONObject.has("ack")) {
                // getString coerces non-string values, so a numeric ack of 1 also compares equal
                // to "1".
                ack = jSONObject.getString("ack");
                msg = jSONObject.getString("msg");
            }
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // The option is removed from the list before notifyItemRemoved is called, matching
                // the order RecyclerView expects.
                activity.options.remove(position);
                activity.adapter.notifyItemRemoved(position);
                // Once the last option is gone, for example after deleting the single option of a
                // one-item list, the RecyclerView is hidden and emptyView is shown.
                if (activity.options.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // For an ack such as "0", the server's msg appears with an Ok button whose
                // listener does nothing; options is not changed.
                String fMsg = jSONObject.getString("msg");
                AlertBuilder alertBuilder = AlertBuilder.create(activity);
                alertBuilder.setMessage("Delete Category", false);
                alertBuilder.setSubtitle(fMsg, true);
                alertBuilder.setPositiveButton("Ok");
                alertBuilder.setNegativeButton("No", false);
                alertBuilder.showCloseButton = Boolean.FALSE;
                alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                alertBuilder.iconType = 4;
                alertBuilder.buttonListener = new DropdownOptionDeleteDialogListener();
                alertBuilder.show();
            }
        } catch (JSONException e) {
            // A malformed body or a missing msg ends here, and the list is not changed.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
