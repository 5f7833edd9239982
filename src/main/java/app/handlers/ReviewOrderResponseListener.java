/*
 * Loads the summary rows for ReviewOrderActivity from a server reply. onStart empties the
 * activity's pendingItems list. onSuccess adds at most one row from design_master and one from
 * inventory_master, then sets a new ReviewOrderAdapter on the recycler.
 */
package app.handlers;

import android.widget.Toast;
import app.adapter2.ReviewOrderAdapter;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ItemDetails;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;

import org.json.JSONObject;

public final class ReviewOrderResponseListener implements ApiClient.ApiCallback {

    public final ReviewOrderActivity activity;

    public ReviewOrderResponseListener(ReviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Clearing here, before the request completes, stops rows from an earlier load from
        // appearing twice.
        activity.pendingItems.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.has("design_master")) {
                // Only the first element is used, and an empty array adds no row. The design row
                // is always added before the inventory row.
                if (jobj.getJSONArray("design_master").length() > 0) {
                    ItemDetails details = new ItemDetails();
                    JSONObject jtemp = jobj.getJSONArray("design_master").getJSONObject(0);
                    // The totals are placed into ItemDetails fields in a fixed order: title to
                    // code, total_pcs to name, total_gross_wt to rate, total_net_wt to weight, and
                    // total_stone_wt to amount.
                    details.code = jtemp.getString("title");
                    details.name = jtemp.getString("total_pcs");
                    details.rate = jtemp.getString("total_gross_wt");
                    details.weight = jtemp.getString("total_net_wt");
                    details.amount = jtemp.getString("total_stone_wt");
                    activity.pendingItems.add(details);
                }
            }

            if (jobj.has("inventory_master")) {
                if (jobj.getJSONArray("inventory_master").length() > 0) {
                    ItemDetails details = new ItemDetails();
                    JSONObject jtemp = jobj.getJSONArray("inventory_master").getJSONObject(0);
                    details.code = jtemp.getString("title");
                    details.name = jtemp.getString("total_pcs");
                    details.rate = jtemp.getString("total_gross_wt");
                    details.weight = jtemp.getString("total_net_wt");
                    details.amount = jtemp.getString("total_stone_wt");
                    activity.pendingItems.add(details);
                }
            }

            ReviewOrderAdapter adapter = new ReviewOrderAdapter();
            // The adapter is given the activity's own list object, not a copy.
            adapter.items = activity.pendingItems;
            adapter.textColor = ThemeColors.getColor("btn_primary_color");
            activity.recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.unexpected_err));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures only show the generic unexpected-error toast.
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.unexpected_err));
    }
}
