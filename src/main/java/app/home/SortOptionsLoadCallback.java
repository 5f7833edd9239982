/*
 * Parses the sort options response into AppConfig's shared sortOptions list, creating one
 * StatusRecord per JSON object in array order. The start and error callbacks do nothing, so a
 * failed request leaves the list as it was.
 */
package app.home;

import app.network.ApiClient;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StatusRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SortOptionsLoadCallback implements ApiClient.ApiCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONArray jSONArray = new JSONArray(str);
            // Invalid JSON throws before this line and keeps the old list. A later bad entry, such
            // as one missing a key, stops parsing with only the earlier entries in the new list.
            AppConfig.getInstance().sortOptions = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                StatusRecord statusRecord = new StatusRecord();
                statusRecord.key = jSONObject.getString("sort");
                statusRecord.label = jSONObject.getString("short_code");
                statusRecord.hint = jSONObject.getString("label");
                statusRecord.value = jSONObject.getString("type");
                statusRecord.unit = jSONObject.getString("value");
                // enabled is true only when default is Yes in any case, so yes gives true while No
                // or 1 gives false.
                statusRecord.enabled = jSONObject.getString("default").equalsIgnoreCase("Yes");
                AppConfig.getInstance().sortOptions.add(statusRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
