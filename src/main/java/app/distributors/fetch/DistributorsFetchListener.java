/*
 * Parses the API response, a JSON array of distributor records, into ProductDetails items in the
 * activity's allDistributors list, then has the activity display them. On a parse failure or a
 * network error it hides the recycler view and shows the empty view instead.
 */
package app.distributors.fetch;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ProductDetails;
import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Handles server responses and populates the Distributors list. */
public final class DistributorsFetchListener implements ApiClient.ApiCallback {
    public final DistributorsListActivity activity;

    public DistributorsFetchListener(DistributorsListActivity activity) {
        this.activity = activity;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String response) {
        DistributorsListActivity act = this.activity;
        try {
            // Clearing first makes each response replace earlier entries; if parsing fails
            // partway, the list keeps only the records read before the bad one.
            act.allDistributors.clear();

            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);

                ProductDetails item = new ProductDetails();
                // Distributor fields are stored under unrelated ProductDetails names, so address
                // lands in brand and company_name in model.
                item.brand = o.getString("address");                 // address
                item.model = o.getString("company_name");            // company_name
                // The value is discarded, but a missing key still throws JSONException and sends
                // the whole response to the empty view.
                o.getString("contact_person_name");   // contact person (not used)
                item.serial = o.getString("mobile_country_code");    // code
                item.year = o.getString("mobile_no");                // phone
                item.warranty = o.getString("official_email_id");    // email
                act.allDistributors.add(item);
            }

            DistributorsListActivity.showList(act, act.allDistributors);

        } catch (JSONException e) {
            act.recyclerView.setVisibility(View.GONE);
            act.emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty view on API failure.
     */
    @Override
    public final void onError(VolleyError error) {
        DistributorsListActivity act = this.activity;
        act.recyclerView.setVisibility(View.GONE);
        act.emptyView.setVisibility(View.VISIBLE);
    }
}
