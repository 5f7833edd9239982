/*
 * Fills the item selection screen's vendor lists from the "karigar_details" array. onStart empties
 * vendorItems and vendorList. onSuccess adds one ContactInfo per entry to both lists and then
 * calls loadItems. Its slots hold other data than their names: phone holds the id, mobile the
 * vendor code, email the company name and fax the vendor name. A network error shows a short
 * toast.
 */
package app.kam.handlers;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ContactInfo;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

/** Parses the karigar list into ItemSelectActivity. */
public final class KarigarDetailsCallback implements ApiClient.ApiCallback {
    public final ItemSelectActivity activity;

    public KarigarDetailsCallback(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        this.activity.vendorItems.clear();
        this.activity.vendorList.clear();
    }

    @Override
    public final void onSuccess(String result) {
        JSONArray jSONArray;
        try {
            // A body without the key, or one that is not an object, returns early: the lists stay
            // empty and loadItems is not called.
            jSONArray = new JSONObject(result).getJSONArray("karigar_details");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                ContactInfo contactInfo = new ContactInfo();
                // All eight keys read in this block are required. The first missing one throws and
                // ends the whole parse.
                contactInfo.phone = jSONObject.getString("id");
                contactInfo.mobile = jSONObject.getString("vendor_code");
                contactInfo.email = jSONObject.getString("vendor_company_name");
                contactInfo.fax = jSONObject.getString("vendor_name");

                String country_code = jSONObject.getString("country_code");

                String mobile = jSONObject.getString("vendor_mobile_no");

                String vendor_email_id = jSONObject.getString("vendor_email_id");

                this.activity.vendorItems.add(contactInfo);
                this.activity.vendorList.add(contactInfo);
            } catch (JSONException e2) {
                e2.printStackTrace();
                // Entries added before the bad one stay in both lists, but loadItems is skipped,
                // so the screen does not refresh.
                return;
            }
        }
        this.activity.loadItems();
    }

    @Override
    public final void onError(VolleyError error) {
        ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, "Something went wrong");
    }
}
