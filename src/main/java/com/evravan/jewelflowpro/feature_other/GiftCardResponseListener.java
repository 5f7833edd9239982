/*
 * Handles the server reply to a gift-card form send. A reply carrying "msg" empties the form
 * fields and shows that message. A reply with only "error" shows that text, and anything else, or
 * unparsable JSON, shows the generic error string. Network errors produce no output.
 */
package com.evravan.jewelflowpro.feature_other;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftCardResponseListener implements ApiClient.ApiCallback {
    public final GiftCard giftCard;

    public GiftCardResponseListener(GiftCard giftCard) {
        this.giftCard = giftCard;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        GiftCard a = giftCard;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // msg is checked before error, so a reply holding both is treated as success and the
            // form is cleared.
            if (jsonObject.has("msg")) {
                String msg = jsonObject.getString("msg");
                a.nameField.setText("500");
                a.nameField.setText("");
                a.emailField.setText("");
                a.phoneField.setText("");
                a.addressField.setText("");
                a.remarksField.setText("");


                ThemeColors.showToast(a, Toast.LENGTH_LONG, msg);

            } else if (jsonObject.has("error")) {

                ThemeColors.showToast(a, Toast.LENGTH_LONG, jsonObject.getString("error"));

            } else {
                ThemeColors.showToast(a, Toast.LENGTH_LONG, a.getString(R.string.somthng_went_wrong));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(a, Toast.LENGTH_LONG, a.getString(R.string.somthng_went_wrong));
        }
    }

    /**
     * Nothing is shown on a network failure, and the form keeps what was typed.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
