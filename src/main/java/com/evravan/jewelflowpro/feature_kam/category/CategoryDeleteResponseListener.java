/*
 * Handles the server reply to a category delete for one list index, which is held from
 * construction. Both the error and success paths first dismiss the LoadingDialogManager dialog. A
 * reply whose ack reads "1" removes that index from activity.categories and tells
 * activity.adapter. A parseable reply with any other ack shows its msg in an alert. A body that
 * cannot be parsed, or that lacks msg, ends in a generic toast.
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
 * Callback for the delete-category request.
 * Removes the item from the adapter on success, otherwise shows the server message in an AlertBuilder.
 */
public final class CategoryDeleteResponseListener implements ApiClient.ApiCallback {
    public final CategoryActivity activity;
    /**
     * Index fixed when the delete was confirmed; onSuccess removes exactly this index.
     */
    public final int position;

    public CategoryDeleteResponseListener(CategoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
        // On a network error the loader is closed and a message is shown; the item stays in the list.
        LoadingDialogManager.getInstance().dismiss(this.activity);
        Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String result) {
        final int position = this.position;
        LoadingDialogManager.getInstance().dismiss(this.activity);
        try {
            JSONObject jSONObject = new JSONObject(result);
            // Both values default to "0", so a reply without ack takes the failure branch. That
            // branch reads msg again, so a reply with neither ack nor msg throws JSONException and
            // ends in the generic toast.
            String ack = "0";
            String msg = "0";
            if (jSONObject.has("ack")) {
                // getString coerces non-string values, so an ack of 1 sent as a JSON number also
                // reads as "1".
                ack = jSONObject.getString("ack");
                msg = jSONObject.getString("msg");
            }
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // The list is changed before the adapter is told, which is the order RecyclerView
                // expects for notifyItemRemoved.
                activity.categories.remove(position);
                activity.adapter.notifyItemRemoved(position);
                // Removing the last entry, for example the only one in a one-item list, hides the
                // RecyclerView and shows emptyView in its place.
                if (activity.categories.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any ack other than "1", such as "0", shows the server's msg with an Ok button
                // whose listener does nothing; the list is not touched.
                String fMsg = jSONObject.getString("msg");
                AlertBuilder alertBuilder = AlertBuilder.create(activity);
                alertBuilder.setMessage("Delete Category", false);
                alertBuilder.setSubtitle(fMsg, true);
                alertBuilder.setPositiveButton("Ok");
                alertBuilder.setNegativeButton("No", false);
                alertBuilder.showCloseButton = Boolean.FALSE;
                alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                alertBuilder.iconType = 4;
                alertBuilder.buttonListener = new CategoryDeleteDialogListener();
                alertBuilder.show();
            }
        } catch (JSONException e) {
            // Unparseable JSON or a missing msg ends here, and the list is left unchanged.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
