/*
 * Applies a price-visibility value on MyAccountActivityNew once the server replies. When the JSON
 * "ack" is "1", it copies any returned markup, display-type and slab values into AppConfig's
 * shared loginData map. It then puts the value on the default-price label, shows the server
 * message and stores the value under "default_price_visible". Other "ack" values only show the
 * message. An "error" key shows its text, any other reply shows a generic failure, and a parse
 * failure is only logged.
 */
package app.account.callbacks;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class MarkupResponseListener implements ApiClient.ApiCallback {

    public final MyAccountActivityNew activity;
    /**
     * The value applied on success, both to the label and to loginData; nothing is written when
     * the server does not return "1".
     */
    public final String priceVisibleValue;

    public MarkupResponseListener(MyAccountActivityNew myAccountActivityNew, String str) {
        this.activity = myAccountActivityNew;
        this.priceVisibleValue = str;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        String str2 = this.priceVisibleValue;
        MyAccountActivityNew myAccountActivityNew = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            boolean has = jSONObject.has("ack");
            if (has) {
                // "msg" is read before the ack value is checked, so a reply that has "ack" but no
                // "msg" throws here and leaves the label and loginData untouched, with no toast.
                String string = jSONObject.getString("msg");
                String string2 = jSONObject.has("ack") ? jSONObject.getString("ack") : "0";
                // Only the exact string "1" counts as success; for example "ack":"0" or
                // "ack":"true" only shows the message.
                if (string2.equals("1")) {
                    // Each key is copied only when the reply has it, so a key missing from the
                    // reply keeps its earlier value in loginData rather than being cleared.
                    if (jSONObject.has("dia_mark_up_per")) {
                        String string3 = jSONObject.getString("dia_mark_up_per");
                        Map linkedHashMap = AppConfig.getInstance().loginData;
                        linkedHashMap.put("dia_mark_up_per", string3);
                    }
                    if (jSONObject.has("labour_mark_up_per")) {
                        String string4 = jSONObject.getString("labour_mark_up_per");
                        Map linkedHashMap2 = AppConfig.getInstance().loginData;
                        linkedHashMap2.put("labour_mark_up_per", string4);
                    }
                    if (jSONObject.has("mrp_mark_up_per")) {
                        String string5 = jSONObject.getString("mrp_mark_up_per");
                        Map linkedHashMap3 = AppConfig.getInstance().loginData;
                        linkedHashMap3.put("mrp_mark_up_per", string5);
                    }
                    if (jSONObject.has("display_type")) {
                        String string6 = jSONObject.getString("display_type");
                        Map linkedHashMap4 = AppConfig.getInstance().loginData;
                        linkedHashMap4.put("display_type", string6);
                    }
                    if (jSONObject.has("user_slab_id")) {
                        String string7 = jSONObject.getString("user_slab_id");
                        Map linkedHashMap5 = AppConfig.getInstance().loginData;
                        linkedHashMap5.put("user_slab_id", string7);
                    }
                    myAccountActivityNew.binding.tvDefaultPriceVisible.setText(str2);
                    if (string != null) {
                        ThemeColors.showToast(myAccountActivityNew.getApplicationContext(), Toast.LENGTH_LONG, string);
                    }
                    // loginData is updated after the label and the toast, and only on the success
                    // path, so every other branch leaves the stored visibility as it was.
                    Map linkedHashMap6 = AppConfig.getInstance().loginData;
                    linkedHashMap6.put("default_price_visible", str2);
                } else if (string != null) {
                    ThemeColors.showToast(myAccountActivityNew.getApplicationContext(), Toast.LENGTH_LONG, string);
                }
            } else if (jSONObject.has("error")) {
                String string8 = jSONObject.getString("error");
                ThemeColors.showToast(myAccountActivityNew.getApplicationContext(), Toast.LENGTH_LONG, string8);
            } else {
                ThemeColors.showToast(myAccountActivityNew.getApplicationContext(), Toast.LENGTH_LONG, myAccountActivityNew.getString(R.string.title_something_went_wrong));
            }
        } catch (JSONException e) {
            // Parse errors only go to the log; unlike the other failure paths, no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
