/*
 * Completes order confirmation from the server reply. A reply whose ack is missing or not "1" only
 * shows the server error or a generic message. On success the current cart session is cleared, and
 * a message is chosen and shown in a non-cancelable dialog. Dismissing that dialog calls
 * MainActivity.startHomeCleared.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.CartStore;

public final class ConfirmResponseListener implements ApiCallback {
    public final CartShortListFragment fragment;

    public ConfirmResponseListener(CartShortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Without "ack", or with an ack other than "1", it shows the server "error" if there
            // is one, otherwise a generic message.
            if (!json.has("ack") || !json.getString("ack").equals("1")) {
                if (!json.has("error")) {
                    ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, this.fragment.getString(2131952872));
                    return;
                }
                String errorMessage = json.getString("error");
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, errorMessage);
                return;
            }
            // Always true at this point, since the guard above returns on every other ack.
            if (json.getString("ack").equals("1")) {
                CartStore.clearCurrentCartSession();
                String str = this.fragment.getString(2131953075);
                // Precedence is title, then msg, then the built-in string; a present subtitle is
                // joined to the title. Example: title "Done" and subtitle "Order 12" give "Done.
                // Order 12".
                str = json.has("msg") ? json.getString("msg") : str;
                if (json.has("title")) {
                    str = json.getString("title");
                    // A subtitle is used only together with a title; on its own it is ignored.
                    if (json.has("subtitle")) {
                        str += ". " + json.getString("subtitle");
                    }
                }
                String string = this.fragment.getString(2131952949);
                AlertBuilder builder = AlertBuilder.create(this.fragment.getActivity());
                builder.setMessage(string, true);
                builder.setSubtitle(str, true);
                builder.setPositiveButton(this.fragment.getString(2131951651));
                builder.cancelable = Boolean.FALSE;
                builder.dismissListener = new AlertBuilder.DismissListener() {
                    @Override
                    public final void onDismiss() {
                        AppConfig.getInstance().getClass();
                        // Runs only once the dialog is dismissed, so the user sees the message
                        // before the home screen starts.
                        MainActivity.startHomeCleared(fragment.getActivity());
                    }
                };
                builder.show();
                return;
            }
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(VolleyError err) {
    }
}
