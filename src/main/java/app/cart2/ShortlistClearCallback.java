/*
 * Reads the ClearCart reply and updates the fragment. An ack of "1" empties the list, refreshes
 * the adapter, clears the stored session cart and disables the shortlist controls. An ack of "0",
 * an error field, or a reply with neither field shows a toast instead. Each of those outcomes, and
 * every network error, sets AppConfig.lastSyncTime to 0.
 */
package app.cart2;

import android.widget.Toast;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.theme.ThemeColors;
import app.network.ApiClient;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShortlistClearCallback implements ApiClient.ApiCallback {
    public final ShortlistFragment fragment;

    public ShortlistClearCallback(ShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("ack")) {
                    // The ack is kept on the fragment, so the last reply stays readable after this
                    // callback returns.
                    fragment.ackStatus = jsonObject.getString("ack");

                    // An ack other than "1" or "0" matches neither branch, so it shows no toast
                    // and leaves lastSyncTime unchanged.
                    if (fragment.ackStatus.equals("1")) {
                        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, "Product deleted successfully");

                        // cartItems is final, so it is emptied in place rather than replaced, and
                        // the adapter is told about the change afterwards.
                        fragment.cartItems.clear();

                        fragment.adapter.notifyDataSetChanged();

                        AppConfig appConfig = AppConfig.getInstance();
                        appConfig.lastSyncTime = 0L;

                        // The stored cart of the current session is emptied as well
                        CartStore.clearCurrentCartSession();
                        // Disable and dim the cart ui
                        ShortlistFragment.disableNavBar(fragment);
                    } else if (fragment.ackStatus.equals("0")) {
                        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, "Server error, Please try after some time");
                        AppConfig appConfig = AppConfig.getInstance();
                        appConfig.lastSyncTime = 0L;
                    }
                } else if (jsonObject.has("error")) {
                    // Whatever error text the server sends is shown to the user as it is.
                    String error = jsonObject.getString("error");
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, error);
                    AppConfig appConfig = AppConfig.getInstance();
                    appConfig.lastSyncTime = 0L;
                } else {
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, "Server error, Please try after some time");
                    AppConfig appConfig = AppConfig.getInstance();
                    appConfig.lastSyncTime = 0L;
                }

            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged. It shows no toast and keeps
                // lastSyncTime.
                e.printStackTrace();
            }

    }

    @Override
    public void onError(VolleyError error) {

        // A network failure shows the user no message. It only resets lastSyncTime.
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.lastSyncTime = 0L;

    }
}
