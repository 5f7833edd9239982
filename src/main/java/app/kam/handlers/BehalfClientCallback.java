/*
 * Fills the item selection screen's client lists from a server response. onStart empties
 * activity.clientSelection and activity.clientList before the request is sent. onSuccess reads the
 * "behalf_client_details" array, appends one LabelValue per entry to both lists, and then calls
 * activity.loadItems. Before the first entry it may also add a "Select" entry to the shared
 * AppConfig clientOptions list, which outlives this callback and so keeps its contents across
 * reloads. A network error shows a short toast.
 */
package app.kam.handlers;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.LabelValue;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

/** Parses the behalf client list into ItemSelectActivity. */
public final class BehalfClientCallback implements ApiClient.ApiCallback {
    public final ItemSelectActivity activity;

    public BehalfClientCallback(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Clearing both lists first stops a second load from appending its entries after those of
        // an earlier response.
        this.activity.clientSelection.clear();
        this.activity.clientList.clear();
    }

    @Override
    public final void onSuccess(String result) {
        JSONArray jSONArray;
        try {
            // If the body is not a JSON object or lacks the key, the method returns here without
            // calling loadItems, so the lists stay as onStart left them, empty.
            jSONArray = new JSONObject(result).getJSONArray("behalf_client_details");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            int length = jSONArray.length();
            ItemSelectActivity activity = this.activity;
            // With an empty array nothing is added, but loadItems still runs, so the screen
            // refreshes with empty lists.
            if (length > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // A "Select" placeholder is added to the shared config list, not to the
                    // activity lists, only when that list does not already hold one.
                    if (i == 0 && !hasSelectPlaceholder()) {
                        LabelValue fullData = new LabelValue();
                        fullData.label = "";
                        fullData.value = "Select";
                        AppConfig.getInstance().clientOptions.add(fullData);
                    }
                    LabelValue labelValue = new LabelValue();
                    // The id goes into label and the company name into value. A missing key throws
                    // and ends the loop: entries added so far stay in both lists, and loadItems is
                    // skipped.
                    labelValue.label = jSONObject.getString("id");
                    labelValue.value = jSONObject.getString("company_name");
                    activity.clientSelection.add(labelValue);
                    activity.clientList.add(labelValue);
                }
            }
            activity.loadItems();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Scans the shared list for an entry with the same label and value as the placeholder added in
     * onSuccess, ignoring items of other types, so repeated responses add that entry only once.
     */
    private static boolean hasSelectPlaceholder() {
        for (Object option : AppConfig.getInstance().clientOptions) {
            if (option instanceof LabelValue && "".equals(((LabelValue) option).label)
                    && "Select".equals(((LabelValue) option).value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onError(VolleyError error) {
        ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, "Something went wrong");
    }
}
