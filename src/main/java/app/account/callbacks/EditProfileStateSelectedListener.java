/*
 * Reacts to a state chosen in the edit profile spinner by storing its id and, unless the
 * placeholder was chosen, requesting that state's cities. The reply goes to CityResponseListener,
 * which refills the city spinner.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.EditProfile;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.text.StringHelper;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

/**
 * OnItemSelectedListener for the state spinner in the edit profile form.
 */
public final class EditProfileStateSelectedListener implements AdapterView.OnItemSelectedListener {

    public final EditProfile profileActivity;

    public EditProfileStateSelectedListener(EditProfile activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView selectedTextView = (TextView) parent.getChildAt(0);
        if (selectedTextView != null) {
            selectedTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // selectedState is updated even when the Select entry is picked; in that case only the
        // city request is skipped.
        profileActivity.selectedState = AppConfig.getInstance().states.get(position).label;
        // The placeholder is recognised by its text being "select", ignoring case.
        if (!AppConfig.getInstance().states.get(position).text.equalsIgnoreCase("select")) {
            String stateId = profileActivity.selectedState;
            // The URL is baseUrl, then apiPath, then the endpoint path, joined by
            // StringHelper.concat.
            String url = StringHelper.concat(new StringBuilder().append(profileActivity.apiConfig.baseUrl),
                    profileActivity.apiConfig.apiPath, "UserRegistration/get_loc_data");
            // The parameters name the cities table, add the company code and pass the chosen
            // state's label as "id".
            HashMap<String, String> params = MapUtils.mapOf("table", "cities");
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("id", stateId);
            // Each selection that passes the check sends its own request, with a new
            // CityResponseListener bound to this activity.
            ApiClient.request(profileActivity, url, params, false, "EditProfile", "fetchCity",
                new CityResponseListener(profileActivity));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
