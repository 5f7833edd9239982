/*
 * Turns a JSON array reply into a list of two-key maps and shows them on the login screen. Each
 * map gets "location" from person_name and "contact" from the WhatsApp country code joined to the
 * number. A non-empty list opens a picker dialog with the contact given at construction, and an
 * empty array shows a short toast instead.
 */
package app.account.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CompanyPickerDialog2;
import app.network.ApiClient;
import app.theme.ThemeColors;

public final class LocationsFetchCallback implements ApiClient.ApiCallback {
    public final LoginActivity activity;

    public final String contact;

    public LocationsFetchCallback(LoginActivity loginActivity, String contact) {
        this.activity = loginActivity;
        this.contact = contact;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        ArrayList arrayList;
        int size;
        try {
            arrayList = new ArrayList();
            JSONArray jSONArray = new JSONArray(str);
            for (int index = 0; index < jSONArray.length(); index++) {
                HashMap hashMap = new HashMap(2);
                JSONObject jSONObject = jSONArray.getJSONObject(index);
                hashMap.put("location", jSONObject.getString("person_name"));
                // The country code and number are joined with no separator, so "91" and
                // "9876543210" give "919876543210".
                hashMap.put("contact", jSONObject.getString("whatsapp_mobile_number_country_code") + jSONObject.getString("whatsapp_mobile_number"));
                arrayList.add(hashMap);
            }
            size = arrayList.size();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Context context = this.activity;
        if (size > 0) {
            new CompanyPickerDialog2(context, arrayList, this.contact);
        } else {
            ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(2131952557));
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
