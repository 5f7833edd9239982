/*
 * Applies the server reply to the deletion of one cart session. On acknowledgement it shows the
 * server message and drops the session from the activity's full and filtered lists and from
 * CartStore's cart and wishlist records. It also resets the saved active session if it was this
 * one, and shows the empty view once no sessions remain. Any other reply shows the server's error
 * text.
 */
package cart2;

import prefs.AppPreferences;
import app.ui.CartStore;
import app.ui.AppConfig;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SessionInfo;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartDeleteResponseHandler implements ApiClient.ApiCallback {
    public final CartSessionListActivity activity;
    public final SessionInfo cartItem;
    public CartDeleteResponseHandler(CartSessionListActivity activity, SessionInfo cartItem) {
        this.activity = activity;
        this.cartItem = cartItem;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A missing "ack" counts as "0", so such a reply goes to the error branch.
            if ((object.has("ack") ? object.getString("ack") : "0").equals("1")) {
                String message = object.getString("msg");
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                activity.sessions.remove(cartItem);
                activity.filteredSessions.remove(cartItem);
                activity.adapter.setItems(activity.filteredSessions);
                CartStore.removeCartSession(cartItem.id);
                CartStore.removeWishlistSession(cartItem.id);
                AppPreferences prefs = new AppPreferences(activity, "valvaro");
                // the deleted session was the active one, so reset it
                if (AppConfig.getInstance().sessionId.equals(cartItem.id)) {
                    prefs.setSessionId("0");
                    prefs.setSessionName("");
                }
                // This checks the full list, not the filtered one, so a search that hides every
                // row does not bring up the empty view here.
                if (activity.sessions.size() == 0) {
                    activity.showEmptyView();
                }
            } else {
                // If "error" is also missing, getString throws and the catch block shows the
                // generic message instead.
                String error = object.getString("error");
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError e) {}
}
