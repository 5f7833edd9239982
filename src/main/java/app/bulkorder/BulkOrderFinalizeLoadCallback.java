/*
 * Fills BulkOrderFinalize's client list from a JSON array reply and then populates the client
 * spinner. onStart clears the list before the request, so a reload does not duplicate entries.
 * onSuccess puts a placeholder first, which keeps the spinner's first row as the hint. Network
 * errors are ignored.
 */
package app.bulkorder;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Attribute;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;

public final class BulkOrderFinalizeLoadCallback implements ApiClient.ApiCallback {
    private final BulkOrderFinalize activity;

    public BulkOrderFinalizeLoadCallback(BulkOrderFinalize activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.clients.clear();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray data = new JSONArray(response);
            BulkOrderFinalize activity = this.activity;

            // The placeholder uses "-1" as its id and the hint text as its label. It is selected
            // by default, so no real client counts as chosen until the user picks one.
            Attribute defaultClient = new Attribute();
            defaultClient.name = "-1";
            defaultClient.value = activity.getString(R.string.select_client_hint);
            activity.clients.add(defaultClient);
            activity.selectedClient = defaultClient;

            for (int i = 0; i < data.length(); i++) {
                JSONObject clientJson = data.getJSONObject(i);
                Attribute client = new Attribute();
                // Attribute.name holds the client id and value the display name. An element
                // missing either key throws, which stops the loop and skips populating the
                // spinner.
                client.name = clientJson.getString("id");
                client.value = clientJson.getString("name");
                activity.clients.add(client);
            }
            BulkOrderFinalize.populateClientSpinner(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
