/*
 * Handles a country choice in StoreEdit: it restyles the shown item and updates selectedCountry
 * from the AppConfig customFields entry at that position. It then requests the country's states
 * from the Store_locator/get_loc_data endpoint, and StateListCallback receives the reply.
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

public final class CountrySelectListener implements AdapterView.OnItemSelectedListener {
    public final StoreEdit storeEdit;

    public CountrySelectListener(StoreEdit storeEdit) {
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
        // The position indexes customFields without a bounds check, so the list must follow the
        // spinner's item order. Picking a different id clears state and city; picking the same id
        // again, for example 101 over 101, keeps them, with case ignored.
        if (!AppConfig.getInstance().customFields.get(i).id.equalsIgnoreCase(storeEdit.selectedCountry)) {
            storeEdit.selectedState = "";
            storeEdit.selectedCity = "";
        }
        storeEdit.selectedCountry = AppConfig.getInstance().customFields.get(i).id;
        String str = storeEdit.selectedCountry;
        StringBuilder sb = new StringBuilder("");
        // The URL is built from the client's baseUrl and path plus the endpoint name.
        sb.append(storeEdit.apiClient.baseUrl);
        String appendPair = SwitchCallback.appendPair(sb, storeEdit.apiClient.path, "Store_locator/get_loc_data");
        // table selects states, and id carries the chosen country's id.
        HashMap params = MapUtils.mapOf("table", "states");
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // An unseeded Random makes this value differ on every request.
        params.put("string_random_internal", String.valueOf(new Random().nextLong()));
        params.put("id", str);
        ApiClient.request(storeEdit, appendPair, params, true, "Store_locator", "fetchState", new StateListCallback(storeEdit));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
