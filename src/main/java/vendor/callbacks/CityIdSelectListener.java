/*
 * Handles a pick in the city spinner. It recolors the shown text with the theme's foreground color
 * and stores the chosen city's id (its `label`) in `activity.extraValueTwo`. `SaveClickListener`
 * later sends that value as `city_id`.
 */
package vendor.callbacks;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

public final class CityIdSelectListener implements AdapterView.OnItemSelectedListener {
   public final AddClientVendorActivity activity;
   
   public CityIdSelectListener(AddClientVendorActivity activity) {
      this.activity = activity;
   }
   
   
   @Override
   public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      TextView selectedText = (TextView) adapterView.getChildAt(0);
      
      if (selectedText != null) {
         selectedText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
      }
      
      // The spinner position is also the index into `AppConfig` cities, because `CityListCallback`
      // builds the adapter from that list in the same order. Picking position 0 stores the
      // placeholder label "0". The size check ignores positions beyond the stored list.
      if(AppConfig.getInstance().cities != null && AppConfig.getInstance().cities.size() > position){
         activity.extraValueTwo = AppConfig.getInstance().cities.get(position).label;
         
      }
      
   }
   
   
   @Override
   public final void onNothingSelected(AdapterView<?> adapterView) {
   }
   
   
}
