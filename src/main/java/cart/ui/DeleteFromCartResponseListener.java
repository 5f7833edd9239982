/*
 * Handles the DeleteFromCart reply. On an ack of 1 it removes the item from the local cart or
 * wishlist store, shows a toast, drops the row from the adapter if still present and refreshes
 * badge totals. An error field is shown as a toast, and a reply with neither field gets a generic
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

// =========================
// Delete Response Listener
// =========================
    public final class DeleteFromCartResponseListener implements ApiClient.ApiCallback {
        public final CartViewAdapter adapter;
        public final int position;
        public final String tableName;
        /**
         * whichMaster and masterId are read from the list at construction, so adapter.items must
         * be non-null and position in range when the request is made.
         */
        private final String whichMaster;
        private final String masterId;

        public DeleteFromCartResponseListener(CartViewAdapter adapter, int position, String tableName) {
            this.adapter = adapter;
            this.position = position;
            this.tableName = tableName;
            this.whichMaster = adapter.items.get(position).whichMaster;
            this.masterId = adapter.items.get(position).masterId;
        }

        /**
         * Linear search for the first row matching both keys with null-safe equality, returning -1
         * when none matches. For example, if B was deleted at position 1 of A, B, C and A has
         * since been removed, B is found at 0.
         */
        private int indexOfItem() {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (Objects.equals(adapter.items.get(i).whichMaster, whichMaster)
                        && Objects.equals(adapter.items.get(i).masterId, masterId)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onStart() {}

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("ack")) {
                    String ack = json.getString("ack");
                    // An ack other than 1 does nothing, not even a toast.
                    if (ack.equals("1")) {
                        // Code and id are captured when the request is made; the item's current
                        // index is looked up again because the list may have changed since.
                        String code = whichMaster;
                        String productId = masterId;
                        int current = indexOfItem();
                        // The table name picks the store: temp_cart, in any letter case, means the
                        // cart, and any other name means the wishlist.
                        if (tableName.equalsIgnoreCase("temp_cart")) {
                            CartStore.removeFromCart(code, productId);
                        } else {
                            CartStore.removeFromWishlist(code, productId);
                        }
                        ThemeColors.showToast(adapter.activity, Toast.LENGTH_LONG, "Product deleted successfully");

                        if (current >= 0) {
                            CartViewAdapter.removeItem(adapter, current);
                        }
                        // Totals in the reply update CartTotals before the badge is refreshed from
                        // AppConfig; without them, a cart count request is made for the user.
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
                // A JSON error part-way through leaves earlier steps, such as the store removal,
                // already done.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(VolleyError error) {}
    }
