/*
 * Applies the server reply to an option change started by OptionPickListener. The bottom sheet
 * closes as soon as the request starts, and totals update from "cart_total". When ack is "1", the
 * fragment's replaceProduct swaps the listener's item for the returned "cart_data". Other replies
 * toast "error", and unparseable replies are only logged.
 */
package app.cart4;

import android.widget.Toast;
import app.totals.CartTotals;
import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReloadCartCallback implements ApiCallback {

    /**
     * Supplies both the fragment and the item being edited.
     */
    public final OptionPickListener pending;

    public ReloadCartCallback(OptionPickListener pending) {
        this.pending = pending;
    }

    @Override
    public void onStart() {
        // Dismissing at start rather than on reply means the sheet closes even when the request
        // later fails, since onError does nothing.
        pending.fragment.bottomSheet.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        JSONObject json;
        boolean hasAck;
        try {
            json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
            }
            hasAck = json.has("ack");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OptionPickListener pending = this.pending;

        try {
            // Ack is matched as the string "1" ignoring case; a missing ack goes to the error
            // toast.
            if (hasAck && json.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(pending.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("msg"));
                pending.fragment.replaceProduct(pending.item, json.getJSONArray("cart_data"));
                return;
            }

            // A reply without "error" throws here, and the exception is only logged.
            ThemeColors.showToast(pending.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
