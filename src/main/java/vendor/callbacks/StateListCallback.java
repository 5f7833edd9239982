/*
 * Turns the server's state list into the state spinner's contents. A non-empty response replaces
 * `AppConfig` states with a "Select" placeholder at index 0, followed by each state's id and name.
 * It then builds a new adapter from those names and reselects the state id already held in
 * `activity.extraValueOne`. `StateSelectListener` issues the request, and `CitySelectListener`
 * later reads the same list by spinner position to fetch cities.
 */
package vendor.callbacks;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StateListCallback implements ApiClient.ApiCallback {
   public final AddClientVendorActivity activity;
   
   public StateListCallback(AddClientVendorActivity activity) {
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
         
         // Unlike the city list, an empty array leaves the previous states and spinner untouched.
         if( resultArrJson.length() > 0){
            AppConfig.getInstance().states = new ArrayList<TextPair>();
            
            for(int i =  0; i  < resultArrJson.length(); i++){
               // The placeholder is added only on the first pass, so it appears once, ahead of the
               // first state. The list ends up one longer than the response; for example, three
               // states give four entries.
               if(i == 0) {
                  // placeholder entry ahead of the first state
                  TextPair stateValuePair0 = new TextPair();
                  stateValuePair0.label = "0";
                  stateValuePair0.text = "Select";
                  AppConfig.getInstance().states.add(stateValuePair0);
                  
                  JSONObject jStateData = resultArrJson.getJSONObject( i );
                  
                  TextPair stateValuePair = new TextPair();
                  stateValuePair.label = jStateData.getString( "id" );
                  stateValuePair.text = jStateData.getString( "name" );
                  AppConfig.getInstance().states.add( stateValuePair );
                  
               } else {
                  JSONObject jStateData = resultArrJson.getJSONObject( i );
                  
                  TextPair stateValuePair = new TextPair();
                  stateValuePair.label = jStateData.getString( "id" );
                  stateValuePair.text = jStateData.getString( "name" );
                  AppConfig.getInstance().states.add( stateValuePair );
                  
               }
               
            }
            
            // These adapter fields are shared with `CityListCallback`, so the later response
            // overwrites `countryNames` and `countryAdapter`. Names are added in list order, which
            // keeps spinner positions equal to list indices.
            activity.countryNames = new ArrayList<String>();
            for (int i =  0; i  < AppConfig.getInstance().states.size(); i++) {
               activity.countryNames.add(""+AppConfig.getInstance().states.get(i).text);
            }
            
            activity.countryAdapter = new ArrayAdapter<String>(activity,
               android.R.layout.simple_spinner_item, activity.countryNames);
            activity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (activity.stateSpinner!=null)
               activity.stateSpinner.setAdapter(activity.countryAdapter);
            
            // Restores a preset or earlier state. An empty value or the placeholder id "0" keeps
            // the spinner's default selection.
            if(activity.extraValueOne != null && !activity.extraValueOne.equals("")) {
               if(!activity.extraValueOne.equals("0")) {
                  // Without a matching label the selection falls back to the placeholder. For
                  // example, with labels ["0", "4", "9"] and a stored "9", position becomes 2.
                  int position = 0;
                  for (int i = 0; i < AppConfig.getInstance().states.size(); i++) {
                     if (AppConfig.getInstance().states.get(i).label.equalsIgnoreCase(activity.extraValueOne)) {
                        position = i;
                        break;
                     }
                  }
                  // Like the adapter step above, this call is skipped for a null
                  // spinner.
                  if (activity.stateSpinner!=null)
                     activity.stateSpinner.setSelection(position);
                  
               }
               
            }
            
         }
         
      } catch (JSONException e) {
         // Malformed JSON only prints the trace. A failure partway through leaves the states list
         // holding only part of the response while the spinner keeps its old adapter.
         e.printStackTrace();
      }
      
   }
   
   
   @Override
   public final void onError(VolleyError error) {
      // Network failures only show a short toast; states and spinner are unchanged.
      ThemeColors.showToast(activity, Toast.LENGTH_SHORT, "Sever Problem");
   }
   
   
}
