/*
 * Turns a JSON array of contacts from the server into rows for a CompanyPickerDialog2. It shows a
 * toast instead when there are no contacts or the reply cannot be parsed.
 */
package app.videocall;

import android.widget.Toast;
import app.cart.CompanyPickerDialog2;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactListLoadListener implements ApiClient.ApiCallback {
    public final VideoCallingList activity;

    public ContactListLoadListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            ArrayList arrayList = new ArrayList();
            JSONArray array = new JSONArray(res);
            // Every item must carry person_name and both WhatsApp number keys. One missing key
            // throws, which drops the whole list and shows the error toast instead.
            for (int i = 0; i < array.length(); i++) {
                HashMap hashMap = new HashMap(2);
                JSONObject item = array.getJSONObject(i);
                hashMap.put("location", item.getString("person_name"));
                // The country code and the number are joined with no separator, so "44" and
                // "7000000000" give "447000000000".
                hashMap.put("contact", item.getString("whatsapp_mobile_number_country_code") + item.getString("whatsapp_mobile_number"));
                hashMap.put("mapurl", "");
                arrayList.add(hashMap);
            }
            // An empty array such as "[]" reaches the else branch and shows the no-number toast
            // rather than an empty dialog.
            if (arrayList.size() > 0) {
                new CompanyPickerDialog2(this.activity, arrayList, "");
            } else {
                VideoCallingList videoCallingList = this.activity;
                ThemeColors.showToast(videoCallingList, Toast.LENGTH_SHORT, videoCallingList.getString(R.string.no_whatsapp_number));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, this.activity.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // Network failures are only logged; the user sees no message.
        error.printStackTrace();
    }

    @Override
    public final void onStart() {
    }
}
