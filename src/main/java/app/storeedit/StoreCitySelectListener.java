/*
 * Handles a state choice in the store location bottom sheet: it restyles the shown item and sets
 * selectedStateId from the AppConfig states entry at that position. For a real state it requests
 * that state's cities, and StatesResponseListener handles the reply and rebuilds the city spinner.
 * For the Select placeholder it resets the city spinner instead.
 */
package app.storeedit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

import java.util.HashMap;
import java.util.Random;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

public final class StoreCitySelectListener implements AdapterView.OnItemSelectedListener {
    public final StoreLocationBottomSheetActivity activity;

    public StoreCitySelectListener(StoreLocationBottomSheetActivity storeLocationBottomSheetActivity) {
        this.activity = storeLocationBottomSheetActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        View childAt = adapterView.getChildAt(0);
        StoreLocationBottomSheetActivity storeLocationBottomSheetActivity = this.activity;
        // The spinner may have no child view before layout, hence the null check.
        if (childAt != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
            ((TextView) adapterView.getChildAt(0)).setTypeface(storeLocationBottomSheetActivity.defaultTypefaceView.getTypeface());
        }
        // The position indexes AppConfig.states with no bounds check, so the list must match the
        // spinner's items in the order CitiesResponseListener builds them.
        storeLocationBottomSheetActivity.selectedStateId = AppConfig.getInstance().states.get(i).label;
        // The placeholder test compares text while ignoring case; the placeholder's label 0 is
        // still stored as selectedStateId.
        if (!AppConfig.getInstance().states.get(i).text.equalsIgnoreCase("select")) {
            String str = storeLocationBottomSheetActivity.selectedStateId;
            StringBuilder sb = new StringBuilder("");
            sb.append(storeLocationBottomSheetActivity.apiConfig.baseUrl);
            String appendPair = SwitchCallback.appendPair(sb, storeLocationBottomSheetActivity.apiConfig.path, "Store_locator/get_loc_data");
            HashMap params = MapUtils.mapOf("table", "cities");
            params.put("string_random_internal", String.valueOf(new Random().nextLong()));
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("id", str);
            // The request uses the activity's context and returns before the reset below.
            ApiClient.request(storeLocationBottomSheetActivity.activity, appendPair, params, true, "Store_locator", "fetchCity", new StatesResponseListener(storeLocationBottomSheetActivity));
            return;
        }
        // For the placeholder, the city spinner returns to its first item and selectedCityId is
        // cleared.
        storeLocationBottomSheetActivity.citySpinner.setSelection(0);
        storeLocationBottomSheetActivity.selectedCityId = "";
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
