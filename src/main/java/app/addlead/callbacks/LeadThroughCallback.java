/*
 * Fills the "lead through" spinner on the add-lead screen from an API reply. Success and error
 * both rebuild lead.namePairs with a leading "Select" entry keyed "0" and copy the display names
 * into lead.countryNames. Both then install a fresh adapter on leadThroughSpinner and update the
 * field's label and priceFrom in lead.formFields. Spinner positions match namePairs indexes, with
 * the placeholder at position 0.
 */
package app.addlead.callbacks;

import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.NamePair;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeadThroughCallback implements ApiClient.ApiCallback {

	public final AddLead lead;

	public LeadThroughCallback(AddLead lead) {
		this.lead = lead;
	}

	@Override public void onStart() {}

	@Override
	public void onSuccess(String response) {
		// The list is cleared and the placeholder added before parsing, so a malformed reply still
		// leaves a one-entry "Select" list.
		lead.namePairs.clear();
		NamePair nullItem = new NamePair();
		nullItem.key = "0";
		nullItem.value = "Select";
		lead.namePairs.add(nullItem);

		try {
			JSONArray arr = new JSONArray(response);
			if (arr.length() > 0) {
				for (int j = 0; j < arr.length(); j++) {
					JSONObject co = arr.getJSONObject(j);
					NamePair map = new NamePair();
					// Every element needs "id" and "lead_through_name". A missing key throws, ends
					// the loop and keeps the pairs parsed so far.
					map.key = co.getString("id");
					map.value = co.getString("lead_through_name");
					lead.namePairs.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A new list and adapter are built on every call and replace those held in the
		// countryNames and countryAdapter fields.
		lead.countryNames = new ArrayList<>();
		for (int j = 0; j < lead.namePairs.size(); j++) {
			lead.countryNames.add(String.valueOf(lead.namePairs.get(j).value));
		}
		lead.countryAdapter = new ArrayAdapter<>(lead, android.R.layout.simple_spinner_item, lead.countryNames);
		lead.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lead.leadThroughSpinner.setAdapter(lead.countryAdapter);

		if (lead.labels.containsKey("lead_through_id")) {
			TextView tmpTV = lead.labels.get("lead_through_id");

			for (FilterParams option : lead.formFields) {
				if (option.areaId.equalsIgnoreCase("lead_through_id")) {
					// Mark the field as required only when there is something to choose
					if (lead.countryNames.size() > 1) {
						tmpTV.setText(Html.fromHtml((option.cityId) + (lead.requiredMark)));
						// priceFrom is set with the label. With two API rows, countryNames holds 3
						// entries, so this branch runs and priceFrom becomes "1"; with none it
						// stays at 1 entry and gets "0".
						option.priceFrom = "1";
					} else {
						tmpTV.setText(option.cityId);
						option.priceFrom = "0";
					}

					break;
				}
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		ThemeColors.showToast(lead, Toast.LENGTH_SHORT, "Sever Problem");

		// On failure the same placeholder-only list is built, so the label shows without the
		// required mark and priceFrom is "0".
		lead.namePairs.clear();
		NamePair tmpOp = new NamePair();
		tmpOp.key = "0";
		tmpOp.value = "Select";
		lead.namePairs.add(tmpOp);
		lead.countryNames = new ArrayList<>();
		for (int j = 0; j < lead.namePairs.size(); j++) {
			lead.countryNames.add(String.valueOf(lead.namePairs.get(j).value));
		}
		lead.countryAdapter = new ArrayAdapter<>(lead, android.R.layout.simple_spinner_item, lead.countryNames);
		lead.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lead.leadThroughSpinner.setAdapter(lead.countryAdapter);

		if (lead.labels.containsKey("lead_through_id")) {
			TextView tmpTV = lead.labels.get("lead_through_id");

			for (FilterParams option : lead.formFields) {
				if (option.areaId.equalsIgnoreCase("lead_through_id")) {
					tmpTV.setText(option.cityId);
					option.priceFrom = "0";
					break;
				}
			}
		}
	}
}
