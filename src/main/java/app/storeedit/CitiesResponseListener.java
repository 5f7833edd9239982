/*
 * Handles the reply of a location request for the store location bottom sheet by turning a JSON
 * array of objects with id and name into the shared state list in AppConfig. The list gets a
 * leading Select entry, and its texts fill the activity's dropdownItems. A new adapter built from
 * those texts is placed on stateSpinner. If the activity holds a saved state name, the matching
 * entry is selected and selectedStateId is taken from initialStateId. The start and error
 * callbacks do nothing.
 */
package app.storeedit;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.ui.AppConfig;

public final class CitiesResponseListener implements ApiClient.ApiCallback {
    public final StoreLocationBottomSheetActivity activity;

    public CitiesResponseListener(StoreLocationBottomSheetActivity activity) {
        this.activity = activity;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError error) {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String resultStr) {
        StoreLocationBottomSheetActivity activity = this.activity;
        try {
            JSONArray jSONArray = new JSONArray(resultStr);
            // An empty array returns without touching AppConfig or the spinner, so the previous
            // states stay.
            if (jSONArray.length() > 0) {
                ArrayList<TextPair> states = new ArrayList<>();
                int i = -1;
                int i2 = 0;
                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                    // The placeholder is added only before the first entry, so the list holds one
                    // more item than the response; for [{id 5, name Goa}] it becomes (0, Select),
                    // (5, Goa).
                    if (i3 == 0) {
                        TextPair selectText = new TextPair();
                        selectText.label = "0";
                        selectText.text = "Select";
                        states.add(selectText);
                    }
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i3);
                    TextPair keyValue = new TextPair();
                    // An entry missing "id" or "name" throws; the caught exception leaves the old
                    // states and the spinner untouched.
                    keyValue.label = jSONObject2.getString("id");
                    keyValue.text = jSONObject2.getString("name");
                    states.add(keyValue);
                }
                // Positions in this list match spinner positions, and StoreCitySelectListener
                // relies on that when it reads states by index.
                AppConfig.getInstance().states = states;
                activity.dropdownItems = new ArrayList<>();
                while (i2 < AppConfig.getInstance().states.size()) {
                    List<String> items = activity.dropdownItems;
                    items.add("" + AppConfig.getInstance().states.get(i2).text);
                    i2++;
                }
                // A fresh adapter replaces the spinner's old one; StatesResponseListener writes to
                // the same dropdownItems and dropdownAdapter fields for the city spinner.
                activity.dropdownAdapter = new ArrayAdapter<>(activity.activity, android.R.layout.simple_spinner_item, activity.dropdownItems);
                activity.dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.stateSpinner.setAdapter(activity.dropdownAdapter);
                // Matching ignores case on the text; with savedStateName goa and the list above, i
                // becomes 1. The first match wins, and no match leaves i at -1.
                String str = activity.savedStateName;
                if (str != null && !str.equalsIgnoreCase("")) {
                    int i4 = 0;
                    while (true) {
                        if (i4 >= AppConfig.getInstance().states.size()) {
                            break;
                        } else if (AppConfig.getInstance().states.get(i4).text.equalsIgnoreCase(activity.savedStateName)) {
                            i = i4;
                            break;
                        } else {
                            i4++;
                        }
                    }
                }
                // With no match, no selection is set here and selectedStateId is not changed.
                if (i >= 0) {
                    activity.stateSpinner.setSelection(i);
                    activity.selectedStateId = activity.initialStateId;
                }
            }
        } catch (JSONException jSONException) {
            // A parse failure is only printed; the user sees no message.
            jSONException.printStackTrace();
        }
    }
}
