/*
 * Deletes one cart item on the server after the user confirms a dialog, then updates the local
 * cart store and the fragment. onPositive builds the DeleteFromCart URL from the fragment's API
 * config and sends the item id, table, user id, company code and grouping type. An anonymous
 * callback handles the JSON reply. Any cart_total in the reply is applied before the ack is
 * checked, so totals refresh even when the delete is refused. Choosing the negative button does
 * nothing.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.CartStore;
import app.ui.UserSession;
import app.totals.CartTotals;
import com.evravan.jewelflowpro.common.models.CartItem;

public  final  class CartDeleteListener implements AlertBuilder.ButtonListener {

    public final CartFragment fragment;
    public final CartItem item;
    /**
     * Row index of the item, handed to CartFragment.handleItemDeleted once the server acknowledges
     * the delete.
     */
    public final int position;

    public CartDeleteListener(CartFragment cartFragment, CartItem item, int position) {
        this.fragment = cartFragment;
        this.item = item;
        this.position = position;
    }

    @Override // app.theme.AlertBuilder.ButtonListener
    public void onNegative() {
    }

    @Override // app.theme.AlertBuilder.ButtonListener
    public void onPositive() {
        // The item id is read when the user confirms and is sent as the "id" parameter.
        String str = item.id;

        CartFragment fContext = fragment;

        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override // app.network.ApiClient.ApiCallback
            public void onSuccess(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.has("cart_total")) {
                        CartTotals.update(jSONObject.getJSONObject("cart_total"));
                    }
                    // Success needs an "ack" key whose value equals "1", ignoring case, so "1"
                    // passes and "0" or a missing ack shows the server's "error" text. If "error"
                    // is also absent, getString throws and only the catch below runs, with no
                    // toast.
                    if (!jSONObject.has("ack") || !jSONObject.getString("ack").equalsIgnoreCase("1")) {
                        ThemeColors.showToast(fContext.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("error"));
                    } else {
                        String itemGroup = item.whichMaster;
                        String itemType = item.masterId;

                        // The store update depends on the fragment's table: for "temp_cart" the
                        // item's group and type are removed, as they are for any other table.
                        if (fContext.table.equalsIgnoreCase("temp_cart")) {
                            CartStore.removeFromCart(itemGroup, itemType);
                        } else {
                            CartStore.removeFromCart(itemGroup, itemType);
                        }

                        // The "msg" toast is shown before the fragment handles the removed row,
                        // and a missing "msg" throws before handleItemDeleted is reached.
                        ThemeColors.showToast(fContext.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("msg"));
                        // The whole reply goes along with the row position, so the fragment can
                        // use any further fields it needs.
                        CartFragment.handleItemDeleted(fContext, position, jSONObject);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and because onError is empty a failed
                    // request also gives the user no feedback.
                    e.printStackTrace();
                }
            }

            @Override // app.network.ApiClient.ApiCallback
            public void onError(VolleyError error) {
            }

            @Override // app.network.ApiClient.ApiCallback
            public void onStart() {
            }
        };

        // The endpoint URL starts from the fragment's base URL, and SwitchCallback.appendPair adds
        // the API path and "Cart/DeleteFromCart" to it.
        String builder = SwitchCallback.appendPair(new StringBuilder().append(fragment.apiConfig.baseUrl), fragment.apiConfig.apiPath, "Cart/DeleteFromCart");
        HashMap<String, String> params = new HashMap<>();
        params.put("table", fragment.table);
        params.put("id", str);
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("type", fragment.groupByType);
        ApiClient.request(fragment.getActivity(), builder, params, true, "Cart", "DeleteFromCart", callback);
    }
}
