/*
 * Handles a state choice in StoreEdit: it restyles the shown item and stores the label of the
 * AppConfig states entry at that position as selectedState. It then requests that state's cities,
 * and CityListCallback receives the reply. When the resulting state is the placeholder id 0, the
 * city spinner goes back to its first item and selectedCity is cleared.
 */
package app.storeedit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.HashMap;
import java.util.Random;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

public final class StateSelectListener implements AdapterView.OnItemSelectedListener {
    public final StoreEdit storeEdit;

    public StateSelectListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        View childAt = adapterView.getChildAt(0);
        StoreEdit storeEdit = this.storeEdit;
        if (childAt != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
            ((TextView) adapterView.getChildAt(0)).setTypeface(((TextView) storeEdit.binding.headerView).getTypeface());
        }
        // A null states list or an out-of-range position skips both the update and the request,
        // and the check below then sees the previous selectedState.
        if (AppConfig.getInstance().states != null && AppConfig.getInstance().states.size() > i) {
            storeEdit.selectedState = AppConfig.getInstance().states.get(i).label;
            String str = storeEdit.selectedState;
            StringBuilder sb = new StringBuilder("");
            sb.append(storeEdit.apiClient.baseUrl);
            String appendPair = SwitchCallback.appendPair(sb, storeEdit.apiClient.path, "Store_locator/get_loc_data");
            HashMap params = MapUtils.mapOf("table", "cities");
            // Parameters match the country request, except that table is cities and id is the
            // state id.
            params.put("string_random_internal", String.valueOf(new Random().nextLong()));
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("id", str);
            ApiClient.request(storeEdit, appendPair, params, true, "Store_locator", "fetchCity", new CityListCallback(storeEdit));
        }
        // For the placeholder 0, the city request has already been sent before the city selection
        // is reset here.
        if (storeEdit.selectedState.equalsIgnoreCase("0")) {
            if (storeEdit.citySpinner != null) storeEdit.citySpinner.setSelection(0);
            storeEdit.selectedCity = "";
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
