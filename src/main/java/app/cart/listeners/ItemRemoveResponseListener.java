/*
 * Handles the server reply to a named-wishlist removal request. On success, it reloads the
 * wishlist store from the JSON reply. It then sets the product's sourceUrl to "1" or "0",
 * depending on whether the product name is still listed for the fragment's master, and refreshes
 * the product. Finally, it toasts the reply's msg field or a fallback text. A JSON parse failure
 * only prints a stack trace, and onError does nothing, so neither case shows anything to the user.
 */
package app.cart.listeners;

import android.widget.Toast;

import app.network.ApiClient;
import app.product.Product;
import app.ui.CartStore;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemRemoveResponseListener implements ApiClient.ApiCallback {
    public final CatalogueFragment fragment;
    public final Product product;
    public ItemRemoveResponseListener(CatalogueFragment fragment, Product product) { this.fragment = fragment; this.product = product; }
    @Override public final void onStart() {  }
    @Override public final void onSuccess(String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            CartStore.loadWishlistFromJson(jSONObject);
            if (CartStore.isInWishlist(fragment.whichMaster,product.name))
            {
                product.sourceUrl = "1";
            }
            else {
                product.sourceUrl = "0";
            }

            fragment.refreshProduct(product);
            // Fallback shown when the reply has no msg key.
            String message = "Something went wrong";
            if (jSONObject.has("msg")) {
                message = jSONObject.getString("msg");
            }
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override public final void onError(VolleyError volleyError) { }
}
