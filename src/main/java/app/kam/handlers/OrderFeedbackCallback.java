/*
 * Loads the order status list into activity.itemList, which FeedbackDialogClickListener later
 * shows. Each "feedback_data" entry becomes a ProductRecord whose name holds the id and whose code
 * holds order_status. A parse failure or a network error shows the same short toast.
 */
package app.kam.handlers;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ProductRecord;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import org.json.JSONObject;

import app.network.ApiClient;

public final class OrderFeedbackCallback implements ApiClient.ApiCallback {
    public final KamOrderTrackingActivity activity;

    public OrderFeedbackCallback(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String result) {
        KamOrderTrackingActivity activity = this.activity;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Without the key, itemList keeps its earlier contents, because it is cleared only
            // when new data is present.
            if (jsonObject.has("feedback_data")) {
                activity.itemList.clear();
                // The array is fetched again on each pass and each check of the loop condition.
                for (int i = 0; i < jsonObject.getJSONArray("feedback_data").length(); i++) {
                    JSONObject jSONObject = jsonObject.getJSONArray("feedback_data").getJSONObject(i);
                    ProductRecord productRecord = new ProductRecord();
                    productRecord.name = jSONObject.getString("id");
                    productRecord.code = jSONObject.getString("order_status");
                    activity.itemList.add(productRecord);
                }
            }
        } catch (Exception exception) {
            // A bad entry stops the loop partway. Entries added before it stay in itemList, and
            // the toast still appears.
            exception.printStackTrace();
            Toast.makeText(activity, "Order Status list not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError error) {
        Toast.makeText(activity, "Order Status list not found", Toast.LENGTH_SHORT).show();
    }
}
