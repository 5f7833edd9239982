/*
 * Handles the server's reply to a retailer save started from AddClient. On ack "1" it shows the
 * server message, marks retailers for refresh in AppConfig with the new id, and builds a Retailer
 * from final_result. It returns that Retailer as RESULT_OK with "from" set to "AddClient" and
 * closes the activity. Other ack values show the server message, and parse failures and network
 * errors show the generic error.
 */
package addclient.listeners;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.feature_client.AddClient;

import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetailerFetchResponse implements ApiClient.ApiCallback{
    private final AddClient client;

    public RetailerFetchResponse(AddClient client) {
        this.client = client;
    }

    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // final_result is read before ack is checked, so a reply without it goes to the catch
            // even when ack is not "1", and its msg is never shown.
            JSONObject finalResult = jsonObject.getJSONObject("final_result");
            if (jsonObject.getString("ack").equals("1")) {
                String msg = jsonObject.getString("msg");
                ThemeColors.showToast(
                        client.getApplicationContext(),
                        1,
                        msg
                );
                // AppConfig is updated before the remaining fields are read; if a later getString
                // throws, the refresh flag and id stay set although no result is returned.
                AppConfig.getInstance().needsRetailerRefresh = true;
                AppConfig.getInstance().retailerId = finalResult.getString("id");
                // fails with JSONException when the retailer name is missing
                finalResult.getString("retailer_name");

                // send back data
                Intent resultIntent = new Intent();
                Retailer selectedRetailer = new Retailer();
                selectedRetailer.id = finalResult.getString("id");
                // The company name is optional and defaults to ""; the id, name, number and
                // country code must be present.
                if (finalResult.has("retailer_company_name")) {
                    selectedRetailer.companyName = finalResult.getString("retailer_company_name");
                } else {
                    selectedRetailer.companyName = "";
                }
                selectedRetailer.name = finalResult.getString("retailer_name");
                // The number is joined as country code, hyphen, number; for example "1" and
                // "5550100" give "1-5550100".
                selectedRetailer.number = finalResult.getString("retailer_number_countrycode") + "-" +
                        finalResult.getString("retailer_number");

                resultIntent.putExtra("selectedRetailer", selectedRetailer);
                resultIntent.putExtra("from", "AddClient");
                client.setResult(Activity.RESULT_OK, resultIntent);
                client.finish();

            } else {
                String msg = jsonObject.getString("msg");
                ThemeColors.showToast(
                        client.getApplicationContext(),
                        1,
                        msg
                );
            }
        } catch (JSONException e) {
            ThemeColors.showToast(
                    client,
                    0,
                    client.getString( R.string.server_error_msg)
            );
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        // Network failures show the generic message and leave the activity open.
        ThemeColors.showToast(
                client,
                0,
                client.getString( R.string.server_error_msg)
        );
    }
}
