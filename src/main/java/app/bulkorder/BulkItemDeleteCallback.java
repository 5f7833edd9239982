/*
 * Handles the server's reply to deleting one bulk-order item from the BulkOrderActivity list. The
 * server's error or message is shown as a long toast, the item is removed when the reply
 * acknowledges, and the totals are refreshed when the reply carries them. onStart and onError do
 * nothing, so a failed network call leaves the list unchanged and shows nothing.
 */
package app.bulkorder;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;

import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

public final class BulkItemDeleteCallback implements ApiClient.ApiCallback {
    private final BulkOrderActivity activity;
    private final BulkOrderItem bulkItem;

    public BulkItemDeleteCallback(BulkOrderActivity activity, BulkOrderItem bulkItem) {
        this.activity = activity;
        this.bulkItem = bulkItem;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean has_error = json.has("error");
            BulkOrderActivity activity = this.activity;
            if (has_error) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("error"));
            } else if (json.has("msg")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("msg"));
            }
            // The "ack" value is compared to "1" ignoring case. A reply without "ack" throws here
            // and jumps to the catch, so the totals below are then never applied.
            if (json.getString("ack").equalsIgnoreCase("1")) {
                activity.items.remove(bulkItem);
                // When the last item is removed, the empty view replaces the list, so the adapter
                // is not notified in that case.
                if (activity.items.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                } else {
                    activity.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            if (json.has("total")) {
                // Both totals are stored as strings before updateTotals is called, and the "total"
                // object must hold both keys or the catch swallows the failure.
                activity.totalPieces = json.getJSONObject("total").getString("total_pieces");
                activity.totalWeight = json.getJSONObject("total").getString("total_wt");
                activity.updateTotals();
            }
        } catch (Exception e) {
            // Any parse failure is only printed; the user sees no toast from this path.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
