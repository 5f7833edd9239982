/*
 * Fills a spinner on AddClient from a JSON array of objects that each have an id and a name. The
 * list is stored in AppConfig.states with a Select placeholder labelled "0" in front, and its
 * texts become the spinner's adapter data, so spinner position i matches AppConfig.states index i.
 * An empty array leaves both unchanged; a network error shows a connection-error toast.
 */
package addclient.listeners;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.feature_client.AddClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FirstDropdownLoadListener implements ApiClient.ApiCallback {

    private final AddClient addClient;

    public FirstDropdownLoadListener(AddClient addClient) {
        this.addClient = addClient;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        TextPair stateNamePair;
        try {
            JSONArray array = new JSONArray(response);
            if(array.length()>0) {
                ArrayList<TextPair> states = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    // The placeholder is added while handling index 0 so that it comes before the
                    // first entry; for example, a response with two states gives Select and then
                    // the two states, three items in all.
                    if(i== 0) {
                        //On Index:0, Add Select Static Value
                        stateNamePair = new TextPair();
                        stateNamePair.label = "0";
                        stateNamePair.text = addClient.getString(R.string.select);
                        states.add(stateNamePair);

                        JSONObject o = array.getJSONObject(0);
                        stateNamePair = new TextPair();
                        stateNamePair.label = o.getString("id");
                        stateNamePair.text = o.getString("name");
                        states.add(stateNamePair);
                    } else {
                        JSONObject o = array.getJSONObject(i);
                        stateNamePair = new TextPair();
                        stateNamePair.label = o.getString("id");
                        stateNamePair.text = o.getString("name");
                        states.add(stateNamePair);
                    }
                }
                // AppConfig keeps the list for the whole app, and OptionSpinnerSelectListener
                // reads it by spinner position.
                AppConfig.getInstance().states = states;
                addClient.stateNames = new ArrayList<>();
                for (int i = 0; i < AppConfig.getInstance().states.size(); i++) {
                    addClient.stateNames.add(""+AppConfig.getInstance().states.get(i).text);
                }

                addClient.stateAdapter = new ArrayAdapter<>(addClient, android.R.layout.simple_spinner_item, addClient.stateNames);
                addClient.stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                addClient.stateSpinner.setAdapter(addClient.stateAdapter);

            }
        } catch (JSONException e) {
            // A malformed response, or any entry without id or name, ends up here before
            // AppConfig.states is replaced, so the previous list and spinner stay in place.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ThemeColors.showToast(addClient, Toast.LENGTH_SHORT, addClient.getString(R.string.connection_error));
    }
}
