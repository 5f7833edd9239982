/*
 * Fills AddClient's city spinner from a JSON array of objects that each have an id and a name. The
 * list is rebuilt in AppConfig.cities with a Select placeholder labelled "0" in front, and its
 * texts become the adapter data, so spinner position i matches AppConfig.cities index i. An empty
 * array changes nothing; a network error shows a connection-error toast.
 */
package addclient.listeners;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_client.AddClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SecondDropdownLoadListener implements ApiClient.ApiCallback {

    private final AddClient addClient;

    public SecondDropdownLoadListener(AddClient addClient) {
        this.addClient = addClient;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        ValuePair countryNamePair;
        try {
            JSONArray array = new JSONArray(response);
            if(array.length()>0){
                // AppConfig.cities is replaced before parsing, so a parse error partway through
                // leaves a partial list there while the spinner keeps its old adapter.
                AppConfig.getInstance().cities = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    countryNamePair = new ValuePair();
                    // At index 0 the pair built here becomes the placeholder and a second pair
                    // holds the first entry, so three cities give four items.
                    if(i== 0) {
                        //On Index:0, Add Select Static Value
                        countryNamePair.label = "0";
                        countryNamePair.text = addClient.getString(R.string.select);
                        AppConfig.getInstance().cities.add(countryNamePair);

                        JSONObject o1 = array.getJSONObject(0);
                        countryNamePair = new ValuePair();
                        countryNamePair.label = o1.getString("id");
                        countryNamePair.text = o1.getString("name");
                        AppConfig.getInstance().cities.add(countryNamePair);
                    } else {
                        // For every later index the pair created above is filled directly from the
                        // current object.
                        countryNamePair.label = o.getString("id");
                        countryNamePair.text = o.getString("name");
                        AppConfig.getInstance().cities.add(countryNamePair);
                    }
                }
                addClient.cityNames = new ArrayList<>();
                for (int i = 0; i < AppConfig.getInstance().cities.size(); i++) {
                    addClient.cityNames.add(""+AppConfig.getInstance().cities.get(i).text);
                }

                // ValueSpinnerSelectListener reads AppConfig.cities by this spinner's position, so
                // the adapter and the list must stay in the same order.
                addClient.cityAdapter = new ArrayAdapter<>(addClient, android.R.layout.simple_spinner_item, addClient.cityNames);
                addClient.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                addClient.citySpinner.setAdapter(addClient.cityAdapter);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ThemeColors.showToast(addClient, Toast.LENGTH_SHORT, addClient.getString(R.string.connection_error));
    }
}
