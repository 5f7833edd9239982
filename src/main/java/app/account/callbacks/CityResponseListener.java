/*
 * Turns a JSON array of cities into the city spinner on the edit profile screen. onSuccess builds
 * a list with a Select placeholder first and stores it in the shared AppConfig singleton. It then
 * copies the texts into the activity's spinner labels and adapter, and preselects the entry whose
 * name matches the activity's cityName. EditProfileStateSelectedListener sends the request after a
 * state is chosen. A network error only shows a toast.
 */
package app.account.callbacks;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

/**
 * ApiCallback for fetching city list.
 */
public final class CityResponseListener implements ApiClient.ApiCallback {

    /**
     * Screen whose spinner, labels and city fields are read and written; it also supplies the
     * placeholder and toast strings.
     */
    public final EditProfile profileActivity;

    public CityResponseListener(EditProfile activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray cityArray = new JSONArray(response);
            // An empty array leaves AppConfig, the labels and the spinner as they were.
            if (cityArray.length() > 0) {
                ArrayList<ValuePair> cities = new ArrayList<>();
                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject cityObj = cityArray.getJSONObject(i);
                    // The first iteration adds the placeholder, with label "0", before its city,
                    // whether the array holds one city or many. For any non-empty array the list
                    // therefore has one entry more than the array. Example:
                    // [{id:"7",name:"Pune"},{id:"9",name:"Nashik"}] gives ("0",Select),
                    // ("7",Pune), ("9",Nashik).
                    if (cityArray.length() == 1) {
                        ValuePair selectCity = new ValuePair();
                        selectCity.label = "0";
                        selectCity.text = profileActivity.getString(R.string.select);
                        cities.add(selectCity);
                        ValuePair city = new ValuePair();
                        city.label = cityObj.getString("id");
                        city.text = cityObj.getString("name");
                        cities.add(city);
                    } else if (i == 0) {
                        ValuePair selectCity = new ValuePair();
                        selectCity.label = "0";
                        selectCity.text = profileActivity.getString(R.string.select);
                        cities.add(selectCity);
                        ValuePair city = new ValuePair();
                        city.label = cityObj.getString("id");
                        city.text = cityObj.getString("name");
                        cities.add(city);
                    } else {
                        ValuePair city = new ValuePair();
                        city.label = cityObj.getString("id");
                        city.text = cityObj.getString("name");
                        cities.add(city);
                    }
                }
                // The list is published only after every entry has parsed; a missing "id" or
                // "name" throws before this point and leaves the shared list untouched. Other
                // listeners, such as RegistrationOptionSelectedListener, read this same list by
                // spinner position.
                AppConfig.getInstance().cities = cities;
                profileActivity.spinnerLabels = new ArrayList<>();
                // Labels are rebuilt in list order, so spinner position i always maps to
                // cities.get(i).
                for (int i = 0; i < AppConfig.getInstance().cities.size(); i++) {
                    profileActivity.spinnerLabels.add("" + AppConfig.getInstance().cities.get(i).text);
                }
                profileActivity.spinnerAdapter = new ArrayAdapter<>(profileActivity, android.R.layout.simple_spinner_item, profileActivity.spinnerLabels);
                profileActivity.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                profileActivity.citySpinner.setAdapter(profileActivity.spinnerAdapter);
                // -1 means no match: the spinner keeps the adapter's initial selection and
                // defaultCity is left unchanged.
                int selectedCityIndex = -1;
                if (profileActivity.cityName != null && (!profileActivity.cityName.equalsIgnoreCase(""))) {
                    for (int i = 0; i < AppConfig.getInstance().cities.size(); i++) {
                        // Case-insensitive match against the city name taken from the loaded
                        // profile; the first match wins.
                        if (AppConfig.getInstance().cities.get(i).text
                                .equalsIgnoreCase(profileActivity.cityName)) {
                            selectedCityIndex = i;
                            break;
                        }
                    }
                }
                if (selectedCityIndex >= 0) {
                    profileActivity.citySpinner.setSelection(selectedCityIndex);
                    // defaultCity is set from defaultCityId, which ProfileFieldsResponseListener
                    // fills from the "city_id" field.
                    profileActivity.defaultCity = profileActivity.defaultCityId;
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged; no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Only network failures reach here, and the spinner is left as it was.
        ThemeColors.showToast(profileActivity, Toast.LENGTH_SHORT,
                profileActivity.getString(R.string.checkInternet));
    }
}
