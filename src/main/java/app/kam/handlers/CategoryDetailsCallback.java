/*
 * Loads the categories for the item selection screen. onStart empties categoryItems and
 * categoryList. onSuccess reads the "category_id" array, adds one Category per entry to both
 * lists, and then calls loadItems. Network errors are ignored.
 */
package app.kam.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import com.evravan.jewelflowpro.common.models.Category;

/** Parses the category list into ItemSelectActivity. */
public final class CategoryDetailsCallback implements ApiClient.ApiCallback {
    public final ItemSelectActivity activity;

    public CategoryDetailsCallback(ItemSelectActivity activity) {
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
            // A body that is not an object, or one without the key, returns early: the lists stay
            // empty and loadItems is not called.
            jSONArray = new JSONObject(result).getJSONArray("category_id");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Category categoryItem = new Category();
                // All six keys are required, because getString throws on the first one that is
                // missing.
                categoryItem.id = jSONObject.getString("id");
                categoryItem.name = jSONObject.getString("name");
                categoryItem.shortCode = jSONObject.getString("short_code");
                categoryItem.additionalDays = jSONObject.getString("additional_days");
                categoryItem.minimumDays = jSONObject.getString("minimum_days");
                categoryItem.unitOfMeasurement = jSONObject.getString("unit_of_measurement");

                this.activity.categoryItems.add(categoryItem);
                this.activity.categoryList.add(categoryItem);
            } catch (Exception e2) {
                e2.printStackTrace();
                // One bad entry ends the whole parse. Entries added before it stay in both lists,
                // but loadItems is never called.
                return;
            }
        }
        this.activity.loadItems();
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
