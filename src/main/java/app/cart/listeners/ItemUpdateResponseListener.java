/*
 * Handles a wishlist update reply by parsing it as JSON and loading it into CartStore. It then
 * checks whether the fragment's master still lists the product name, stores "1" or "0" in the
 * product's sourceUrl, and passes the product to refreshProduct. Last, it toasts the reply's msg
 * value, or a fallback when the key is absent. A parse error prints a stack trace, and a network
 * error is ignored.
 */
package app.cart.listeners;

import android.widget.Toast;

import app.network.ApiClient;
import app.product.Product;
import app.ui.CartStore;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles update response.
 */
public final class ItemUpdateResponseListener implements ApiClient.ApiCallback {
    public final CatalogueFragment fragment;
    public final Product product;
    public ItemUpdateResponseListener(CatalogueFragment fragment, Product product) { this.fragment = fragment; this.product = product; }
    @Override public final void onStart() {  }
    @Override public final void onSuccess(String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            CartStore.loadWishlistFromJson(jSONObject);
            if (CartStore.isInWishlist(fragment.whichMaster, product.name))
            {
                product.sourceUrl = "1";
            }
            else {
                product.sourceUrl = "0";
            }
           fragment.refreshProduct(product);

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
