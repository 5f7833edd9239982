/*
 * Handles the TransferProduct reply. On an ack of 1 it shows a toast, moves the item between the
 * local cart and wishlist stores, removes its row if still listed and refreshes badge totals.
 * Error replies show the server's message, and replies with neither ack nor error show a generic
 * message.
 */
package cart.ui;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.UserSession;
import app.totals.CartTotals;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CartItem;

import org.json.JSONException;
import org.json.JSONObject;

// =========================
// Transfer Response Listener
// =========================
    public final class TransferProductResponseListener implements ApiClient.ApiCallback {
        public final CartViewAdapter adapter;
        public final int position;
        public final String tableName;
        public final CartItem item;

        public TransferProductResponseListener(CartViewAdapter adapter, int position, String tableName) {
            this.adapter = adapter;
            this.position = position;
            this.tableName = tableName;
            // The CartItem object itself is kept, so the constructor needs a non-null list with
            // position in range at request time.
            this.item = adapter.items.get(position);
        }

        @Override
        public void onStart() {}

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("ack")) {
                    String ack = json.getString("ack");
                    if (ack.equals("1")) {
                        ThemeColors.showToast(adapter.activity, Toast.LENGTH_LONG, "Product transfer successfully");

                        // The item is captured when the request is made; its current index is
                        // looked up again because the list may have changed since.
                        String code = item.whichMaster;
                        String productId = item.masterId;
                        // Moving from temp_cart, in any letter case, sends the item to the
                        // wishlist; from any other table it goes to the cart.
                        if (tableName.equalsIgnoreCase("temp_cart")) {
                            CartStore.moveCartItemToWishlist(code, productId);
                        } else {
                            CartStore.moveWishlistItemToCart(code, productId);
                        }

                        // indexOf matches through CartItem's equals and is evaluated twice; an ack
                        // of 1 for an item no longer listed still updates the stores and totals.
                        if (adapter.items.indexOf(item) >= 0) {
                            CartViewAdapter.removeItem(adapter, adapter.items.indexOf(item));
                        }
                        // Totals in the reply update CartTotals before the badge reads AppConfig;
                        // otherwise the user's cart count is requested again.
                        if (json.has("cart_total")) {
                            CartTotals.update(json.getJSONObject("cart_total"));

                            if (adapter.listener != null) {
                                adapter.listener.updateBadgeTotals(String.valueOf(AppConfig.getInstance().cartCount), AppConfig.getInstance().cartTotalWeight);
                            }
                        } else {
                            String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                            adapter.requestCartCount(userId);
                        }
                    }
                } else if (json.has("error")) {
                    String error = json.getString("error");
                    ThemeColors.showToast(adapter.activity, Toast.LENGTH_LONG, error);
                } else {
                    ThemeColors.showToast(adapter.activity, Toast.LENGTH_LONG, "Server error, Please try after some time");
                }
            } catch (JSONException e) {
                // A JSONException thrown after the toast leaves the toast and the store move done
                // without a totals refresh.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(VolleyError error) {}
    }
