/*
 * Handles a JSON array of contact persons, turning each into a map with the location, contact and
 * mapurl keys that LocationListListener also builds. The number of entries picks the outcome: none
 * gives a toast, several open CompanyPickerDialog2, and exactly one opens a WhatsApp send link
 * straight away.
 */
package app.home.click;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CompanyPickerDialog2;
import app.network.ApiClient;
import app.theme.ThemeColors;

public final class WhatsAppContactListener implements ApiClient.ApiCallback {


    public final MainActivity mainActivity;

    public  WhatsAppContactListener(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public final void onSuccess(String response) {
        ArrayList<HashMap<String, String>> array_list = new ArrayList<>();
        try {
            JSONArray proj_obj_array = new JSONArray(response);
            for (int i = 0; i < proj_obj_array.length(); i++) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                JSONObject jsonObject = proj_obj_array.getJSONObject(i);
                stringStringHashMap.put("location", jsonObject.getString("person_name"));
                // contact is the country code and number joined with no separator, for example "1"
                // and "5550100" give "15550100". mapurl is always empty for these entries.
                stringStringHashMap.put("contact", jsonObject.getString("whatsapp_mobile_number_country_code") + jsonObject.getString("whatsapp_mobile_number"));
                stringStringHashMap.put("mapurl", "");
                array_list.add(stringStringHashMap);
            }
            if (array_list.size() <= 0) {
                ThemeColors.showToast(mainActivity, Toast.LENGTH_SHORT, "No data found");
            } else if (array_list.size() != 1) {
                new CompanyPickerDialog2(mainActivity, array_list, "");
            } else {
                final MainActivity mainActivity2 = mainActivity;
                // A single contact opens WhatsApp directly
                try {
                    // The link is the api.whatsapp.com send URL with phone set to the single
                    // contact and an empty text parameter, opened through a VIEW intent; if
                    // startActivity throws, the toast asks the user to install WhatsApp.
                    Intent i2 = new Intent("android.intent.action.VIEW");
                    StringBuilder sb = new StringBuilder("http://api.whatsapp.com/send?phone=");
                    sb.append(array_list.get(0).get("contact"));
                    sb.append("&text=");
                    i2.setData(Uri.parse(sb.toString()));
                    mainActivity2.startActivity(i2);
                } catch (Exception e) {
                    ThemeColors.showToast(mainActivity2, Toast.LENGTH_LONG, "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue");
                }
            }
        } catch (JSONException e2) {
            // Bad JSON is only logged, with no toast.
            e2.printStackTrace();
        }
        
    }

    @Override
    public final void onError(VolleyError error) {
        // Network errors are only logged, and onStart shows no progress, so a failed request
        // changes nothing on screen.
        error.printStackTrace();
    }

    @Override
    public final void onStart() {
    }
}
