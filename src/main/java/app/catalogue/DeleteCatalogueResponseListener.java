/*
 * Handles the delete reply. An ack of "1" reloads the catalogue list; any other ack shows the text
 * in the reply's data field. Parse and network failures show one generic string resource.
 */
package app.catalogue;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONObject;

public final class DeleteCatalogueResponseListener implements ApiClient.ApiCallback {
    public final MyCatalogueActivity activity;

    public DeleteCatalogueResponseListener(MyCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        MyCatalogueActivity activity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.getString("ack").equals("1")) {
                int code = com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity.placeholderCode;
                // The list is fetched again from the server rather than the deleted row being
                // removed locally.
                activity.reloadCatalogues();
            } else {
                // The failure text comes from data, not msg as in AddCatalogueResponseListener; a
                // missing data key lands in the catch.
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, jSONObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952913));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors show the same generic text as parse errors.
        ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, this.activity.getString(2131952913));
    }
}
