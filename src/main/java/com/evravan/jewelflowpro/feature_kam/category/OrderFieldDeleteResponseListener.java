/*
 * Handles the reply to an order-field delete for the list index given at construction. onError and
 * onSuccess both begin by dismissing the LoadingDialogManager dialog. An ack of "1" removes that
 * index from activity.fields and notifies activity.adapter. Any other parsed ack shows the server
 * msg in an alert. An unparseable body, or one without msg, falls through to a generic toast.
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
 * Callback for the delete-order-field request.
 * Removes the item from the adapter on success, otherwise shows the server message in an AlertBuilder.
 */
public final class OrderFieldDeleteResponseListener implements ApiClient.ApiCallback {
    public final ViewOrderFieldsActivity activity;
    /**
     * Index recorded when the delete was confirmed; onSuccess removes exactly this index.
     */
    public final int position;

    public OrderFieldDeleteResponseListener(ViewOrderFieldsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
        // On a network error the loader is closed and a message is shown; the field stays listed.
        LoadingDialogManager.getInstance().dismiss(this.activity);
        Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String result) {
        final int position = this.position;
        LoadingDialogManager.getInstance().dismiss(this.activity);
        try {
            JSONObject jSONObject = new JSONObject(result);
            // With both defaulting to "0", a reply missing ack is treated as a failure. The
            // failure branch reads msg again, so a reply with neither key throws JSONException and
            // shows the generic toast.
            String ack = "0";
            String msg = "0";
            if (jSONObject.has("ack")) {
                // getString coerces non-string values, so 1 sent as a JSON number also matches
                // "1".
                ack = jSONObject.getString("ack");
                msg = jSONObject.getString("msg");
            }
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // The list is shortened before notifyItemRemoved, which is the order RecyclerView
                // expects.
                activity.fields.remove(position);
                activity.adapter.notifyItemRemoved(position);
                // Deleting the final field, for example the only one in a one-item list, hides the
                // RecyclerView and shows emptyView.
                if (activity.fields.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // For any ack other than "1", the server's msg is shown with an Ok button that
                // does nothing; fields is not changed.
                String fMsg = jSONObject.getString("msg");
                AlertBuilder alertBuilder = AlertBuilder.create(activity);
                alertBuilder.setMessage("Delete Category", false);
                alertBuilder.setSubtitle(fMsg, true);
                alertBuilder.setPositiveButton("Ok");
                alertBuilder.setNegativeButton("No", false);
                alertBuilder.showCloseButton = Boolean.FALSE;
                alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                alertBuilder.iconType = 4;
                alertBuilder.buttonListener = new OrderFieldDeleteDialogListener();
                alertBuilder.show();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing msg arrives here, and the list keeps its entries.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
