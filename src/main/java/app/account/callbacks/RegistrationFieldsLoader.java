/*
 * Turns the JSON array of registration field definitions into FilterParams objects held in the
 * activity's formFields list, then asks the activity to build the form from them. Each attribute
 * is stored in a FilterParams member whose name differs from the key it holds, for example
 * field_name goes into cityId. The control_value array becomes the field's tagList. Start and
 * error events do nothing.
 */
package app.account.callbacks;

import app.network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationFieldsLoader implements ApiClient.ApiCallback {
    
    public final RegistrationActivity activity;
    
    public RegistrationFieldsLoader(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        RegistrationActivity registrationActivity = activity;

        try {
            JSONArray fieldList = new JSONArray(response);
            FilterParams paramsItem;
            JSONObject paramsObject ;
            // Clearing first means a repeated response replaces the fields instead of adding
            // duplicates.
            registrationActivity.formFields.clear();
            for (int i = 0; i<fieldList.length(); i ++){
                paramsObject = fieldList.getJSONObject(i);
                paramsItem = new FilterParams();
                paramsItem.cityId=paramsObject.getString("field_name");
                paramsItem.areaId=paramsObject.getString("short_code");
                paramsItem.priceFrom=paramsObject.getString("required");
                paramsItem.priceTo=paramsObject.getString("control_type");
                int optCount;
                JSONArray optionList = paramsObject.getJSONArray("control_value");
                // A fresh list is made for each field, so each FilterParams keeps its own options;
                // after the loop, extraNames refers to the last field's list.
                registrationActivity.extraNames = new ArrayList<String>();
                for (optCount=0; optCount<optionList.length(); optCount++){
                    String opt = optionList.getString(optCount);
                    registrationActivity.extraNames.add(opt);
                }
                paramsItem.tagList = registrationActivity.extraNames;
                paramsItem.keyword = paramsObject.getString("validation_options");

                registrationActivity.formFields.add(paramsItem);
            }

            // This runs only if every field parsed; a JSONException midway leaves formFields
            // partly filled and the form unbuilt.
            registrationActivity.buildRegistrationForm();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
