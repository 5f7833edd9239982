/*
 * Handles a pick in the spinner that drives the state list. It stores the chosen `AppConfig`
 * `customFields` entry's id in `activity.selectedCountry` and requests the "states" table for that
 * id. `StateListCallback` refills the state spinner from the reply, and `SaveClickListener` later
 * sends the stored id as `country_id`.
 */
package vendor.callbacks;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import java.util.HashMap;

public final class StateSelectListener implements AdapterView.OnItemSelectedListener {
   public final AddClientVendorActivity activity;
   
   public StateSelectListener(AddClientVendorActivity activity) {
      this.activity = activity;
   }
   
   
   @Override
   public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      TextView selectedText = (TextView) adapterView.getChildAt(0);
      
      if (selectedText != null) {
         selectedText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
      }
      
      AddClientVendorActivity activity = this.activity;
      // The position must index into `customFields`. Unlike the state and city listeners, there is
      // no size check here, so the spinner has to be built from that same list.
      activity.selectedCountry = AppConfig.getInstance().customFields.get(position).id;
      
      String stateId = activity.selectedCountry;
      String urlString = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl), activity.serverConfig.path, "UserRegistration/get_loc_data");
      
      // The table name selects which location list comes back, and the id is the selected country
      // entry's id held in `stateId`.
      HashMap<String, String> params = MapUtils.mapOf( "table", "states" );
      params.put( "company_code", CompanyCodeProvider.getCompanyCode() );
      params.put( "id", stateId );
      
      ApiClient.request(activity, urlString, params, false, "RegistrationActivity", "fetchState",
      new StateListCallback(activity));
      
   }
   
   
   @Override
   public final void onNothingSelected(AdapterView<?> adapterView) {
   }
   
   
}
