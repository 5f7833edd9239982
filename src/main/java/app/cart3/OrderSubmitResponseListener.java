/*
 * Handles the reply to an order submission from the cart screen. A successful ack clears the
 * current cart session right away. It then builds a confirmation text from the reply and shows a
 * non-cancelable dialog whose dismissal calls MainActivity.startHomeCleared. A failing reply shows
 * its error field as a toast, or a string-resource fallback when no error field is present. Parse
 * errors are only logged.
 */
package app.cart3;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.CartStore;

/**
 * Listens for a submission response from the cart API.
 * On ack="1" clears the local cart and navigates to the home screen
 * after the user dismisses the confirmation dialog.
 */
public final class OrderSubmitResponseListener implements ApiCallback {
    public final CartShortlistFragment fragment;

    public OrderSubmitResponseListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }



    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A reply without "ack", or with an ack other than "1", falls through to the error
            // checks.
            if (jSONObject.has("ack") && jSONObject.getString("ack").equals("1")) {
                if (jSONObject.getString("ack").equals("1")) {
                    // The local cart is emptied before the dialog appears, not when it is
                    // dismissed.
                    CartStore.clearCurrentCartSession();
                    // Message priority starts with a string resource, which msg replaces and title
                    // replaces in turn; subtitle is appended only when title exists. Example:
                    // title "Saved" and subtitle "Ref 12" give "Saved. Ref 12", and msg is
                    // ignored.
                    String str2 = fragment.getString(2131953075);
                    if (jSONObject.has("msg")) {
                        str2 = jSONObject.getString("msg");
                    }
                    if (jSONObject.has("title")) {
                        str2 = jSONObject.getString("title");
                        if (jSONObject.has("subtitle")) {
                            str2 = str2 + ". " + jSONObject.getString("subtitle");
                        }
                    }
                    String alertTitle = fragment.getString(2131952949);
                    AlertBuilder alert = AlertBuilder.create(fragment.getActivity());
                    alert.setMessage(alertTitle, true);
                    alert.setSubtitle(str2, true);
                    alert.setPositiveButton(fragment.getString(2131951651));
                    alert.cancelable = Boolean.FALSE;
                    alert.dismissListener = new AlertBuilder.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    MainActivity.startHomeCleared(fragment.getActivity());
                                }
                            };
                    alert.show();
                }
            } else if (jSONObject.has("error")) {
                String string = jSONObject.getString("error");
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, string);
            } else {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
            }
        } catch (JSONException e) {
            // A JSONException, such as from a non-JSON body, is logged with no toast, unlike the
            // fallback branch above.
            e.printStackTrace();
        }
    }
}
