/*
 * Handles a reply listing cities for the bottom sheet. Each object's id and name become a
 * ValuePair in AppConfig.cities, after a leading select_city placeholder with label 0. The texts
 * fill the activity's dropdownItems, and a new adapter goes on citySpinner. A saved city name,
 * matched without regard to case, picks the selection and copies initialCityId into
 * selectedCityId. A failed request shows a short toast, while a JSON error is only printed.
 */
package app.storeedit;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class StatesResponseListener implements ApiClient.ApiCallback {
    public final StoreLocationBottomSheetActivity activity;

    public StatesResponseListener(StoreLocationBottomSheetActivity activity) {
        this.activity = activity;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError error) {
        Context context = this.activity.activity;
        // The toast text is a string resource read through the activity's context.
        ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(2131952871));
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String resultStr) {
        StoreLocationBottomSheetActivity activity = this.activity;
        try {
            JSONArray jSONArray = new JSONArray(resultStr);
            if (jSONArray.length() > 0) {
                // The shared list is replaced before parsing, so a JSON error on a later entry
                // leaves AppConfig.cities with only the entries read so far and the spinner
                // unchanged.
                AppConfig.getInstance().cities = new ArrayList<>();
                int i = -1;
                int statesLength = 0;
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                    // Both branches give the same layout: a one-entry reply becomes the
                    // placeholder plus that entry, and a three-entry reply becomes the placeholder
                    // plus three entries, four items in all.
                    if (jSONArray.length() == 1) {
                        ValuePair cityText = new ValuePair();
                        cityText.label = "0";
                        cityText.text = activity.activity.getString(R.string.select_city);
                        AppConfig.getInstance().cities.add(cityText);
                        ValuePair city = new ValuePair();
                        city.label = jSONObject2.getString("id");
                        city.text = jSONObject2.getString("name");
                        AppConfig.getInstance().cities.add(city);
                    } else {
                        if (i2 == 0) {
                            ValuePair cityText2 = new ValuePair();
                            cityText2.label = "0";
                            cityText2.text = activity.activity.getString(R.string.select_city);
                            AppConfig.getInstance().cities.add(cityText2);
                        }
                        ValuePair city2 = new ValuePair();
                        city2.label = jSONObject2.getString("id");
                        city2.text = jSONObject2.getString("name");
                        AppConfig.getInstance().cities.add(city2);
                    }
                }
                // Spinner positions equal cities indexes, and ZoneSelectListener relies on that.
                activity.dropdownItems = new ArrayList<>();
                while (statesLength < AppConfig.getInstance().cities.size()) {
                    List<String> items = activity.dropdownItems;
                    items.add("" + AppConfig.getInstance().cities.get(statesLength).text);
                    statesLength++;
                }
                activity.dropdownAdapter = new ArrayAdapter<>(activity.activity, android.R.layout.simple_spinner_item, activity.dropdownItems);
                activity.dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.citySpinner.setAdapter(activity.dropdownAdapter);
                String str = activity.savedCityName;
                // With savedCityName Pune and cities [Select city, Pune], i becomes 1; the first
                // match wins.
                if (str != null && !str.equalsIgnoreCase("")) {
                    int i3 = 0;
                    while (true) {
                        if (i3 >= AppConfig.getInstance().cities.size()) {
                            break;
                        } else if (AppConfig.getInstance().cities.get(i3).text.equalsIgnoreCase(activity.savedCityName)) {
                            i = i3;
                            break;
                        } else {
                            i3++;
                        }
                    }
                }
                // With no match, no selection is set here and selectedCityId is unchanged.
                if (i >= 0) {
                    activity.citySpinner.setSelection(i);
                    activity.selectedCityId = activity.initialCityId;
                }
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }
}
