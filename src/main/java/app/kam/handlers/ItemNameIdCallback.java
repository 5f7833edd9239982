/*
 * Reads a top-level JSON array of objects and builds a SelectedItem from each entry's name and id.
 * Each item is appended to activity.selectedClients and activity.prebuiltItems, and then loadItems
 * is called. onStart empties categoryItems and categoryList. Network errors are ignored.
 */
package app.kam.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;

/** Parses a JSON array of name/id items into ItemSelectActivity. */
public final class ItemNameIdCallback implements ApiClient.ApiCallback {
    public final ItemSelectActivity activity;

    public ItemNameIdCallback(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        this.activity.categoryItems.clear();
        this.activity.categoryList.clear();
    }

    @Override
    public final void onSuccess(String result) {
        JSONArray jSONArray;
        try {
            // The body must itself be a JSON array, not an object wrapping one. Anything else
            // returns here without calling loadItems.
            jSONArray = new JSONArray(result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // optString falls back to an empty string, so a missing name or id does not throw.
                // Only an element that is not an object ends the loop, and then loadItems is
                // skipped.
                SelectedItem selectedItem = new SelectedItem(jSONObject.optString("name", ""), jSONObject.optString("id", ""));
                // selectedClients and prebuiltItems are only appended to in this class, never
                // cleared.
                this.activity.selectedClients.add(selectedItem);
                this.activity.prebuiltItems.add(selectedItem);
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        this.activity.loadItems();
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
