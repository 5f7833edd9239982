/*
 * Turns a JSON array of locations from ApiClient into a list of maps and shows them in a
 * CompanyPickerDialog, or shows a "No data found" toast when the array is empty.
 */
package app.home.click;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CompanyPickerDialog;
import app.network.ApiClient;
import app.theme.ThemeColors;

public final class LocationListListener implements ApiClient.ApiCallback {


    public final MainActivity mainActivity;

    public  LocationListListener(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public final void onSuccess(String response) {
        MainActivity mainActivity2 = mainActivity;
        ArrayList<HashMap<String, String>> array_list = new ArrayList<>();

        try {
            JSONArray proj_obj_array = new JSONArray(response);
            for (int i = 0; i < proj_obj_array.length(); i++) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                JSONObject jsonObject = proj_obj_array.getJSONObject(i);

                // Each entry uses the fixed keys location, contact and mapurl, filled from name,
                // address and google_map_url. All three are required, and one missing key aborts
                // the whole list in the catch block, so no dialog opens.
                stringStringHashMap.put("location", jsonObject.getString("name"));
                stringStringHashMap.put("contact", jsonObject.getString("address"));
                stringStringHashMap.put("mapurl", jsonObject.getString("google_map_url"));
                array_list.add(stringStringHashMap);
            }
            if (array_list.size() > 0) {
                new CompanyPickerDialog(mainActivity2, array_list);
            } else {
                ThemeColors.showToast(mainActivity2, Toast.LENGTH_SHORT, "No data found");
            }
        } catch (JSONException e) {
            // Parse failures are only logged; the user sees no message.
            e.printStackTrace();
        }
        
    }

    @Override
    public final void onError(VolleyError error) {
        // Network errors are also only logged, and onStart shows no progress, so a failed request
        // leaves the screen unchanged.
        error.printStackTrace();
    }

    @Override
    public final void onStart() {
    }
}
