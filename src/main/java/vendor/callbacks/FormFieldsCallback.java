/*
 * Reads the server's field definitions for the add/edit form into `activity.fieldList` and then
 * asks the activity to build the form. Each JSON object becomes one `FilterParams` entry, with its
 * keys mapped as follows: field_name to `cityId`, short_code to `areaId`, required_field to
 * `priceFrom`, control_type to `priceTo` and validation_options to `keyword`. `SaveClickListener`
 * later checks and submits fields through these same members.
 */
package vendor.callbacks;

import app.network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormFieldsCallback implements ApiClient.ApiCallback {
   public final AddClientVendorActivity activity;
   
   public FormFieldsCallback(AddClientVendorActivity activity) {
      this.activity = activity;
   }
   
   
   @Override
   public final void onStart(){
   }
   
   
   @Override
   public final void onSuccess(String response) {
      AddClientVendorActivity activity = this.activity;
      try {
         JSONArray resultArrJson = new JSONArray( response );
         // Clearing first keeps a repeated response from appending a second copy of every field.
         activity.fieldList.clear();
         
         for(int i =  0; i  < resultArrJson.length(); i++) {
            JSONObject jsonObject = resultArrJson.getJSONObject( i );
            FilterParams filterList = new FilterParams();
            filterList.cityId = jsonObject.getString( "field_name" );
            filterList.areaId = jsonObject.getString( "short_code" );
            filterList.priceFrom = jsonObject.getString( "required_field" );
            filterList.priceTo = jsonObject.getString( "control_type" );
            // An array control value supplies the option list, for example a dropdown's choices.
            // `activity.items` gets a new list for each field, so every entry keeps its own list.
            if (jsonObject.get("control_value") instanceof JSONArray)
            {
               JSONArray jsonArray  = jsonObject.getJSONArray("control_value");
               
               activity.items = new ArrayList<String>();
               for(int j =  0; j  < jsonArray.length(); j++){
                  String l = jsonArray.getString(j);
                  activity.items.add(l);
               }
            }
            else {
               // A scalar value for the state_id or city_id short codes is also kept as the
               // preselected id. `StateListCallback` and `CityListCallback` use it to restore the
               // spinner selection.
               if (filterList.areaId.equalsIgnoreCase("state_id"))
                  activity.extraValueOne = jsonObject.getString( "control_value" );
               else if (filterList.areaId.equalsIgnoreCase("city_id"))
                  activity.extraValueTwo = jsonObject.getString("control_value");
               
               activity.items =  new ArrayList<String>();
               activity.items.add(jsonObject.getString("control_value"));
               
            }
            
            filterList.tagList = activity.items;
            filterList.keyword = jsonObject.getString( "validation_options" );
            activity.fieldList.add( filterList );
            
         }
         
         // This runs only after every entry has parsed. A `JSONException` on any field skips form
         // building and leaves `fieldList` holding only the entries before it.
         AddClientVendorActivity.buildFormFields(activity);
         
      } catch (JSONException e) {
         e.printStackTrace();
      }
      
   }
   
   
   @Override
   public final void onError(VolleyError error) {
   }
   
   
}
