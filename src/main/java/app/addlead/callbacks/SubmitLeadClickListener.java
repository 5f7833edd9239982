/*
 * Checks the entered PIN against the code it was built with and, on a match, submits the add-lead
 * form. It starts the parameter map with session values, then walks addLead.markedFieldKeys. Each
 * key is read from the first input map that holds it, in order: phone, text, spinner, text area,
 * option picker, date. Client type and company code are added last, and the map is posted to
 * CRM_lead/lead_action, with AckResponseListener handling the reply.
 */
package app.addlead.callbacks;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_lead.AddLead;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import java.util.ArrayList;
import java.util.HashMap;

public final class SubmitLeadClickListener implements View.OnClickListener {

	public final AddLead addLead;
	public final JfPinView pinView;
	public final String expectedCode;

	public SubmitLeadClickListener(AddLead lead, JfPinView pin, String code) {
		this.addLead = lead;
		this.pinView = pin;
		this.expectedCode = code;
	}

	@Override
	public void onClick(View v) {
		String code = pinView.getValue();

		// An empty PIN does nothing at all; a non-empty mismatch shows "Invalid Code".
		if (!code.isEmpty()) {
			if (code.equals(expectedCode)) {
				HashMap<String, String> params = new HashMap<>();
				UserSession.Companion companion = UserSession.Companion;
				params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
				// sales_person_id gets the same user_id setting as user_id.
				params.put("sales_person_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

				// Only salesperson users send the app's session id. Others send an empty string,
				// so the key is always present.
				if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("salesperson")) {
					params.put("session_id", AppConfig.getInstance().sessionId);
				} else {
					params.put("session_id", "");
				}

				params.put("device", "android_mobile");
				// Collect each field's value from the kind of input that holds it
				for (int j = 0; j < addLead.markedFieldKeys.size(); j++) {
					if (addLead.phoneFields.containsKey(addLead.markedFieldKeys.get(j))) {
						// Phone fields add a second key holding the dial code; for example, key
						// "phone" also yields "phone_cc".
						params.put(addLead.markedFieldKeys.get(j) + "_cc",
								addLead.phoneFields.get(addLead.markedFieldKeys.get(j)).dialCode);
						FormValueWriter.writeValue(
								addLead.phoneFields.get(addLead.markedFieldKeys.get(j)).phoneInput,
								params, addLead.markedFieldKeys.get(j));
					} else if (addLead.textFields.containsKey(addLead.markedFieldKeys.get(j))) {
						FormValueWriter.writeValue(
								addLead.textFields.get(addLead.markedFieldKeys.get(j)),
								params, addLead.markedFieldKeys.get(j));
					} else if (addLead.spinners.containsKey(addLead.markedFieldKeys.get(j))) {
						// The location spinners and the lead-through spinner send the ids held in
						// AddLead's selected* fields, not the spinner text.
						if (addLead.markedFieldKeys.get(j).equalsIgnoreCase("country")) {
							params.put(addLead.markedFieldKeys.get(j), addLead.selectedCountryId);
						} else if (addLead.markedFieldKeys.get(j).equalsIgnoreCase("state")) {
							params.put(addLead.markedFieldKeys.get(j), addLead.selectedStateId);
						} else if (addLead.markedFieldKeys.get(j).equalsIgnoreCase("city")) {
							params.put(addLead.markedFieldKeys.get(j), addLead.selectedCityId);
						} else if (addLead.markedFieldKeys.get(j).equalsIgnoreCase("area_id")) {
							params.put(addLead.markedFieldKeys.get(j), addLead.selectedAreaId);
						} else if (addLead.markedFieldKeys.get(j).equalsIgnoreCase("ms_type_of_visit_id")) {
							// These three fields send the brandList entry at obj.pageIndex. So
							// findField must find the key, and pageIndex must be a valid brandList
							// index.
							FilterParams obj = addLead.findField(addLead.markedFieldKeys.get(j));
							params.put(addLead.markedFieldKeys.get(j),
									obj.brandList.get(obj.pageIndex));
						} else if (addLead.markedFieldKeys.get(j)
								.equalsIgnoreCase("ms_visitor_salesperson_id")) {
							FilterParams obj = addLead.findField(addLead.markedFieldKeys.get(j));
							params.put(addLead.markedFieldKeys.get(j),
									obj.brandList.get(obj.pageIndex));
						} else if (addLead.markedFieldKeys.get(j)
								.equalsIgnoreCase("ms_visitor_lead_source_id")) {
							FilterParams obj = addLead.findField(addLead.markedFieldKeys.get(j));
							params.put(addLead.markedFieldKeys.get(j),
									obj.brandList.get(obj.pageIndex));
						} else if (addLead.markedFieldKeys.get(j).equalsIgnoreCase("lead_through_id")) {
							params.put(addLead.markedFieldKeys.get(j), addLead.selectedLeadThroughId);
						} else {
							// Any other spinner sends the text of its selected item.
							params.put(addLead.markedFieldKeys.get(j),
									addLead.spinners.get(addLead.markedFieldKeys.get(j))
											.getSelectedItem().toString());
						}
					} else if (addLead.textAreas.containsKey(addLead.markedFieldKeys.get(j))) {
						FormValueWriter.writeValue(
								addLead.textAreas.get(addLead.markedFieldKeys.get(j)),
								params, addLead.markedFieldKeys.get(j));
					} else if (addLead.optionPickers.containsKey(addLead.markedFieldKeys.get(j))) {
						if (addLead.optionPickers.get(addLead.markedFieldKeys.get(j)).multiSelect) {
							ArrayList<String> checkedList = addLead.optionPickers
									.get(addLead.markedFieldKeys.get(j)).checkedItems;
							// For location_id, each checked name is looked up in tagList, and the
							// brandList entry at the same index is sent. For example, a checked
							// name at tagList index 1 sends brandList.get(1). Names missing from
							// tagList are dropped, and the joined string may be empty.
							if (addLead.markedFieldKeys.get(j)
									.equalsIgnoreCase("location_id")) {
								ArrayList<String> temp = new ArrayList<>();
								FilterParams obj = addLead.findField(addLead.markedFieldKeys.get(j));
								for (String name : checkedList) {
									if (obj.tagList.contains(name)) {
										temp.add(obj.brandList.get(obj.tagList.indexOf(name)));
									}
								}
								String val = TextUtils.join(",", temp);
								params.put(addLead.markedFieldKeys.get(j), val);
							} else {
								// Other multi-select pickers send their checked names joined by
								// commas, and leave the key out when nothing is checked.
								if (checkedList != null && checkedList.size() > 0) {
									String val = TextUtils.join(",", checkedList);
									params.put(addLead.markedFieldKeys.get(j), val);
								}
							}
						} else {
							// Single-select pickers send their selected text.
							params.put(addLead.markedFieldKeys.get(j),
									addLead.optionPickers.get(addLead.markedFieldKeys.get(j)).getSelectedText());
						}
					} else if (addLead.dateFields.containsKey(addLead.markedFieldKeys.get(j))) {
						params.put(addLead.markedFieldKeys.get(j),
								addLead.dateFields.get(addLead.markedFieldKeys.get(j)).getText().toString());
					}
				}

				// client_type falls back to "1" when the setting is null or empty.
				String clientType = AppConfig.getInstance().settings.get("client_type");
				if (clientType == null) {
					clientType = "";
				}

				if (clientType.length() == 0) {
					clientType = "1";
				}

				params.put("client_type", clientType);
				String companyCode = CompanyCodeProvider.getCompanyCode();
				params.put("company_code", companyCode);
				// The URL joins apiConfig.baseUrl, basePath and the endpoint path.
				// AckResponseListener, built around addLead, receives the reply.
				ApiClient.request(addLead, addLead.apiConfig.baseUrl + addLead.apiConfig.basePath + "CRM_lead/lead_action", params,
						200000,
						1, true, "addLeas",
						"CRM_lead/lead_action", new AckResponseListener(addLead));
			} else {
				ThemeColors.showToast(addLead, Toast.LENGTH_SHORT, "Invalid Code");
			}
		}
	}
}
