/*
 * Turns the server's city list for a state into the city spinner's contents. It rebuilds
 * `AppConfig` cities with a "Select" placeholder at index 0, followed by each city's id and name.
 * It then builds a fresh adapter from those names and reselects the city id already held in
 * `activity.extraValueTwo`. `CitySelectListener` issues the request this class answers.
 * `CityIdSelectListener` reads the same list by spinner position.
 */
package vendor.callbacks;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityListCallback implements ApiClient.ApiCallback {
   public final AddClientVendorActivity activity;
   
   public CityListCallback(AddClientVendorActivity activity) {
      this.activity = activity;
   }
   
   
   @Override
   public final void onStart() {
   }
   
   
   @Override
   public final void onSuccess(String response) {
      AddClientVendorActivity activity = this.activity;
      JSONArray resultArrJson = null;
      try {
         resultArrJson = new JSONArray( response );
         
         // An empty array resets the city list and spinner to the placeholder alone.
         {
            AppConfig.getInstance().cities = new ArrayList<ValuePair>();
            
            // The placeholder always sits at index 0, so the server's city i lands at index i + 1.
            // For example, a two-city response yields a list of three entries.
            ValuePair cityValuePair0 = new ValuePair();
            cityValuePair0.label = "0";
            cityValuePair0.text = "Select";
            AppConfig.getInstance().cities.add(cityValuePair0);
            
            for(int i =  0; i  < resultArrJson.length(); i++){
               JSONObject jCityData = resultArrJson.getJSONObject( i );
               
               ValuePair cityValuePair = new ValuePair();
               cityValuePair.label = jCityData.getString( "id" );
               cityValuePair.text = jCityData.getString( "name" );
               AppConfig.getInstance().cities.add( cityValuePair );
               
            }
            
            // The adapter fields are the same ones `StateListCallback` fills, so whichever
            // response arrives last owns `countryNames` and `countryAdapter`.
            activity.countryNames = new ArrayList<String>();
            for (int i =  0; i  < AppConfig.getInstance().cities.size(); i++) {
               activity.countryNames.add("" + AppConfig.getInstance().cities.get(i).text);
            }
            
            activity.countryAdapter = new ArrayAdapter<String>(activity,
               android.R.layout.simple_spinner_item, activity.countryNames);
            activity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (activity.citySpinner!=null)
               activity.citySpinner.setAdapter(activity.countryAdapter);
            
            // Restores a preset or earlier city. An empty value or the placeholder id "0" leaves
            // the spinner on its default.
            if(activity.extraValueTwo != null && !activity.extraValueTwo.equals("")) {
               if (!activity.extraValueTwo.equals("0")) {
                  // Defaults to the placeholder when no label matches. For example, with entries
                  // ["0", "12", "15"] and a stored "15", the loop stops at i = 2.
                  int position = 0;
                  for (int i = 0; i < AppConfig.getInstance().cities.size(); i++) {
                     if (AppConfig.getInstance().cities.get(i).label.equalsIgnoreCase(activity.extraValueTwo)) {
                        position = i;
                        break;
                     }
                  }
                  // Skipped for a null spinner, like the adapter assignment above.
                  if (activity.citySpinner!=null)
                     activity.citySpinner.setSelection(position);
                  
               }
               
            }
            
         }
         
      } catch (JSONException e) {
         // On malformed JSON only the trace is printed. If parsing fails partway through, the
         // cities list may hold only part of the response and the spinner keeps its old adapter.
         e.printStackTrace();
      }
      
   }
   
   
   @Override
   public final void onError(VolleyError error) {
      // Network failures only show a short toast; the city spinner and list stay as they were.
      ThemeColors.showToast(activity, Toast.LENGTH_SHORT, "Sever Problem");
   }
   
   
}
