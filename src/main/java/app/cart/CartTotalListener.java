/*
 * Handles the cart-total response for a CartTotalDialog. It turns the JSON into one Catalog,
 * appends it to the dialog's totals and then has populateTotals render it. A failed request or a
 * JSON parse error reveals the dialog's error view instead.
 */
package app.cart;

import app.network.ApiClient;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.Catalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartTotalListener implements ApiClient.ApiCallback {
    public final CartTotalDialog dialog;

    public CartTotalListener(CartTotalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStart() { }

    @Override
    public final void onSuccess(String response) {
        var self = dialog;
        // The loading view is hidden first, so it also goes away when parsing fails.
        self.loadingView.setVisibility(View.GONE);

        try {
            var json = new JSONObject(response);
            Catalog catalog = new Catalog();

            // Summary labels
            JSONArray labelsArray = json.getJSONArray("label");
            // The label and values arrays become parallel lists that populateTotals pairs by
            // index.
            catalog.tags = new ArrayList<>();
            for (int i = 0; i < labelsArray.length(); i++) {
                String val = labelsArray.getString(i);
                catalog.tags.add(val);
            }

            // Summary values
            JSONArray valuesArray = json.getJSONArray("values");
            catalog.labels = new ArrayList<>();
            for (int i = 0; i < valuesArray.length(); i++) {
                String val = valuesArray.getString(i);
                catalog.labels.add(val);
            }

            // Material entries
            if (json.has("material_total")) {
                JSONArray materialArray = json.getJSONArray("material_total");
                catalog.entries = new ArrayList<>();
                for (int i = 0; i < materialArray.length(); i++) {
                    JSONObject item = materialArray.getJSONObject(i);
                    Catalog.CatalogEntry entry = new Catalog.CatalogEntry();
                    // name, cts, weight and pieces are required: a missing key throws
                    // JSONException and sends the whole response to the error path.
                    entry.price = item.getString("name");
                    entry.code = item.getString("cts");
                    entry.name = item.getString("weight");
                    entry.description = item.getString("pieces");
                    // other_charges is read when present, but its value is not stored.
                    if (item.has("other_charges")) {
                        item.getString("other_charges");
                    }
                    // Entries without a total key are skipped, because the table parses total as a
                    // number.
                    if (item.has("total")) {
                        entry.imageUrl = item.getString("total");
                        catalog.entries.add(entry);
                    }
                }
            }

            // The catalog is appended only after the whole parse succeeds, so a failed parse adds
            // nothing to totals.
            self.totals.add(catalog);
            CartTotalDialog.populateTotals(self);

        } catch (JSONException e) {
            e.printStackTrace();
            self.loadingView.setVisibility(View.GONE);
            self.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(VolleyError error) {
        dialog.loadingView.setVisibility(View.GONE);
        dialog.errorView.setVisibility(View.VISIBLE);
    }
}
