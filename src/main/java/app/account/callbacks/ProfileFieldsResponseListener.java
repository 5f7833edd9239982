/*
 * Builds the edit profile form from the server's field list. Each JSON object becomes a
 * FilterParams appended to the activity's formFields. Entries that carry a country, state or city
 * id also set the activity's defaults, which the later spinner callbacks use. Once every entry has
 * parsed, EditProfile.buildForm lays out the form.
 */
package app.account.callbacks;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

/**
 * ApiCallback for fetching profile form fields and initializing the form.
 */
public final class ProfileFieldsResponseListener implements ApiClient.ApiCallback {

    public final EditProfile profileActivity;

    public ProfileFieldsResponseListener(EditProfile activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray formArray = new JSONArray(response);
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject fieldObj = formArray.getJSONObject(i);
                FilterParams field = new FilterParams();
                // FilterParams fields are used as they stand: cityId holds the field name, areaId
                // the short code, priceFrom the required flag and priceTo the control type.
                field.cityId = fieldObj.getString("field_name");
                field.areaId = fieldObj.getString("short_code");
                field.priceFrom = fieldObj.getString("required");
                field.priceTo = fieldObj.getString("control_type");
                JSONArray options = fieldObj.getJSONArray("control_value");
                // A new list is made for each field, so each field's tagList keeps its own
                // options, and fieldKeys ends up holding the last field's options.
                profileActivity.fieldKeys = new ArrayList<>();
                for (int j = 0; j < options.length(); j++) {
                    String option = options.getString(j);
                    profileActivity.fieldKeys.add(option);
                }
                field.tagList = profileActivity.fieldKeys;
                // keyword holds the validation options and sortCode the field's current value.
                field.keyword = fieldObj.getString("validation_options");
                field.sortCode = fieldObj.getString("value");
                // Only the first of these keys found on an entry is read; an entry with both
                // "state_id" and "city_id" sets only the state.
                if (fieldObj.has("country_id")) {
                    profileActivity.defaultCountry = fieldObj.getString("country_id");
                    fieldObj.getString("value");
                } else if (fieldObj.has("state_id")) {
                    profileActivity.defaultState = fieldObj.getString("state_id");
                    profileActivity.stateName = fieldObj.getString("value");
                } else if (fieldObj.has("city_id")) {
                    // CityResponseListener later matches cityName against the fetched cities to
                    // preselect one.
                    profileActivity.defaultCityId = fieldObj.getString("city_id");
                    profileActivity.cityName = fieldObj.getString("value");
                } else if (fieldObj.has("currency_id")) {
                    fieldObj.getString("currency_id");
                }
                // Fields are appended and the list is never cleared here, so a second reply adds
                // to the fields already present.
                profileActivity.formFields.add(field);
            }
            EditProfile.buildForm(profileActivity);
        } catch (JSONException e) {
            // After a parse failure, fields appended so far stay in formFields, but buildForm is
            // not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
