/*
 * Runs when a dialog button is pressed for one bulk-order item. On confirmation it posts
 * delete_temp_bulk_item with the user id and the item id, and hands the reply to
 * BulkItemDeleteCallback for that same activity and item. Cancelling does nothing.
 */
package app.bulkorder;

import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.ui.UserSession;

import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;

import java.util.HashMap;

public final class BulkItemDeleteRequest implements AlertBuilder.ButtonListener {
    private final BulkOrderActivityHolder owner;
    private final BulkOrderItem bulkItem;

    public BulkItemDeleteRequest(BulkOrderActivityHolder owner, BulkOrderItem bulkItem) {
        this.owner = owner;
        this.bulkItem = bulkItem;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        BulkOrderActivity activity = owner.activity;
        // The URL is the base URL, then the API path, then the endpoint, joined by appendPair.
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "Bulk_order/delete_temp_bulk_item");
        HashMap<String, String> params = new HashMap<>();
        String userId = UserSession.prefs.getUserId();
        params.put("user_id", userId);
        // The item's id identifies the row on the server; the callback later removes this same
        // object from the activity's list.
        params.put("bulk_item_id", bulkItem.id);
        ApiClient.request(activity, url, params, true, "BulkOrderItemActivity", "Bulk_order/delete_temp_bulk_item", new BulkItemDeleteCallback(activity, bulkItem));
    }
}
