/*
 * Fills the AddLead area spinner from the areas response. Success and error both rebuild the
 * shared AppConfig labelItems with a "Select" entry of key "0" first. Both then copy every value
 * into countryNames and set a new ArrayAdapter on areaSpinner. As a result, spinner position i and
 * labelItems index i always name the same entry, which AreaSpinnerListener relies on when it reads
 * keys by position.
 */
package app.addlead.callbacks;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.LabelPair;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AreasLoadCallback implements ApiClient.ApiCallback {

	public final AddLead addLead;

	public AreasLoadCallback(AddLead lead) {
		this.addLead = lead;
	}

	@Override public void onStart() {}

	@Override
	public void onSuccess(String response) {
		// The list is replaced rather than appended to, so a new load drops the areas of an
		// earlier one.
		AppConfig.getInstance().labelItems = new ArrayList<>();
		LabelPair defaultItem = new LabelPair();
		defaultItem.key = "0";
		defaultItem.value = "Select";
		AppConfig.getInstance().labelItems.add(defaultItem);

		// The response must be a JSON array of objects with "id" and "name". A parse error ends
		// the loop but keeps the entries added before it, and the spinner is still filled.
		try {
			JSONArray jsonArray = new JSONArray(response);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LabelPair pair = new LabelPair();
					pair.key = jsonObject.getString("id");
					pair.value = jsonObject.getString("name");
					AppConfig.getInstance().labelItems.add(pair);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		addLead.countryNames = new ArrayList<>();
		for (int j = 0; j < AppConfig.getInstance().labelItems.size(); j++) {
			addLead.countryNames.add(String.valueOf(AppConfig.getInstance().labelItems.get(j).value));
		}
		addLead.countryAdapter = new ArrayAdapter<>(addLead, android.R.layout.simple_spinner_item, addLead.countryNames);
		addLead.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		addLead.areaSpinner.setAdapter(addLead.countryAdapter);
	}

	@Override
	public void onError(VolleyError error) {
		// After a failed request the spinner holds only "Select", so picking it stores area id
		// "0".
		ThemeColors.showToast(addLead, Toast.LENGTH_SHORT, "Sever Problem");

		AppConfig.getInstance().labelItems = new ArrayList<>();
		LabelPair defaultItem = new LabelPair();
		defaultItem.key = "0";
		defaultItem.value = "Select";
		AppConfig.getInstance().labelItems.add(defaultItem);

		addLead.countryNames = new ArrayList<>();
		for (int i = 0; i < AppConfig.getInstance().labelItems.size(); i++) {
			addLead.countryNames.add(String.valueOf(AppConfig.getInstance().labelItems.get(i).value));
		}
		addLead.countryAdapter = new ArrayAdapter<>(addLead, android.R.layout.simple_spinner_item, addLead.countryNames);
		addLead.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		addLead.areaSpinner.setAdapter(addLead.countryAdapter);
	}
}
