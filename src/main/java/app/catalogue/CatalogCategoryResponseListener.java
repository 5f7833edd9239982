/*
 * Parses the category list for a catalogue and hands it to the CatalogueCategory screen. A reply
 * of exactly "[]" or "{}" shows a "No data" toast. Otherwise the text is read with Gson into
 * ModelGetCatForCatalog, and showCategories runs only when ack is "1" and the data list is
 * non-empty. Network errors are ignored.
 */
package app.catalogue;

import android.annotation.SuppressLint;
import android.widget.Toast;

import app.network.ApiClient;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.ModelCatalogCat;
import com.evravan.jewelflowpro.common.models.ModelGetCatForCatalog;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogCategoryResponseListener implements ApiClient.ApiCallback {
    public final CatalogueCategory category;

    public CatalogCategoryResponseListener(CatalogueCategory category) {
        this.category = category;
    }

    @Override
    public void onStart() {
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onSuccess(String response) {
        CatalogueCategory category = this.category;
        String json;
        try {
            if (!response.equals("[]") && !response.equalsIgnoreCase("{}")) {
                // Parsing with JSONObject first throws JSONException for text that is not a JSON
                // object, before Gson sees it; Gson then reads the re-serialised text.
                json = new JSONObject(response).toString();
                ModelGetCatForCatalog catModel = new Gson().fromJson(json, ModelGetCatForCatalog.class);
                // If ack is not "1" or the list is null or empty, nothing is shown, not even the
                // "No data" toast.
                if (catModel.ack.equalsIgnoreCase("1") && catModel.data != null && catModel.data.size() > 0) {
                    List<ModelCatalogCat> categories = catModel.data;
                    int code = CatalogueCategory.placeholderCode;
                    category.showCategories(categories);
                }
            } else {
                Toast.makeText(category.self, "No data", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
