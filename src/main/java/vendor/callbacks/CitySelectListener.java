/*
 * When a state is picked, stores that state's id in `activity.extraValueOne` and requests the
 * state's cities from the location endpoint. `CityListCallback` then refills the city spinner from
 * the response. The spinner's text is recolored first, just as in the other selection listeners.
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

public final class CitySelectListener implements AdapterView.OnItemSelectedListener {
   public final AddClientVendorActivity activity;
   
   public CitySelectListener(AddClientVendorActivity activity) {
      this.activity = activity;
   }
   
   
   @Override
   public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      TextView selectedText = (TextView) adapterView.getChildAt(0);
      
      if (selectedText != null) {
         selectedText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
      }
      
      // The position indexes `AppConfig` states, which `StateListCallback` built in spinner order.
      // Choosing the placeholder at 0 still sends a request, with id "0".
      if(AppConfig.getInstance().states != null && AppConfig.getInstance().states.size() > position){
         AddClientVendorActivity activity = this.activity;
         activity.extraValueOne = AppConfig.getInstance().states.get(position).label;
         
         String stateId = activity.extraValueOne;
         // The URL is the server base followed by the configured path and the location-data
         // endpoint.
         String urlString = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl), activity.serverConfig.path, "UserRegistration/get_loc_data");
         
         // The table "cities" plus the parent state id selects which location list the server
         // returns.
         HashMap<String, String> params = MapUtils.mapOf( "table", "cities" );
         params.put( "company_code", CompanyCodeProvider.getCompanyCode() );
         params.put( "id", stateId );
         
         ApiClient.request(activity, urlString, params, false, "RegistrationActivity", "fetchCity", new CityListCallback(activity));
         
      }
      
   }
   
   
   @Override
   public final void onNothingSelected(AdapterView<?> adapterView) {
   }
   
   
}
