/*
 * Validates and submits the add/edit general order field form of AddGeneralOrderFieldsActivity. A
 * tap walks the activity's fieldModels, checking only entries with hasImage set. The check is
 * chosen by keyword and by priceTo, which holds a control type such as "Textfield" or "Dropdown",
 * while priceFrom "1" marks the field required. The first failure flags its view or shows a toast
 * and stops. On success it takes each hasImage field's value from whichever activity view map
 * holds its areaId, adds company, user and an optional edit id, and posts them, with
 * GeneralOrderSubmitCallback2 handling the reply.
 */
package app.kam.listeners;

import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.UserSession;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class GeneralOrderSubmitListener2 implements View.OnClickListener {

    public final AddGeneralOrderFieldsActivity activity;

    public GeneralOrderSubmitListener2(AddGeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    /**
     * Validation and submission run in one pass per tap; nothing is sent unless the loop ends with
     * isValid true.
     */
    @Override
    public void onClick(View v) {
        // Holds the outcome of the last field that decided it; stays false when no field does.
        boolean isValid = false;
        AddGeneralOrderFieldsActivity adad = activity;
        // Each field's view is looked up by its areaId in the activity's maps (textFields,
        // customFields, pickers, optionGroups, groupModels, dateViews, textAreas), so those maps
        // must be filled for the same keys before a tap.
        for (int i = 0; i < adad.fieldModels.size(); i++) {
            // Fields without hasImage are neither validated nor sent; the same flag later selects
            // the keys for the request.
            if (adad.fieldModels.get(i).hasImage) {
                // For a required plain text field the keyword picks the check: email_send_mail
                // needs a valid address, mobile_number needs exactly ten digits, and anything else
                // just needs non-empty text. cityId serves as the label in the messages.
                if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("Textfield") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    if (adad.fieldModels.get(i).keyword.equalsIgnoreCase("email_send_mail")) {
                        String text = adad.textFields.get(adad.fieldModels.get(i).areaId).getText().toString();

                        // On a failure the error goes on the view, that view takes focus and the
                        // loop breaks, so only the first failing field in list order is flagged.
                        if (text == null || text.equals("")) {
                            isValid = false;
                            adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Please enter " + adad.fieldModels.get(i).cityId);
                            adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                            break;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                            isValid = false;
                            adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Invalid email address");
                            adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                            break;
                        }
                    } else if (adad.fieldModels.get(i).keyword.equalsIgnoreCase("mobile_number")) {
                        String text = adad.textFields.get(adad.fieldModels.get(i).areaId).getText().toString();
                        if (text == null || text.equals("")) {
                            isValid = false;
                            adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Please enter " + adad.fieldModels.get(i).cityId);
                            adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                            break;
                        } else if (!text.matches("[0-9]+") || text.length() != 10) {
                            isValid = false;
                            adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Invalid mobile number");
                            adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                            break;
                        }
                    } else if (SwitchCallback.isMaterialEditTextEmpty(adad.textFields.get(adad.fieldModels.get(i).areaId))) {
                        isValid = false;
                        adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Please enter " + adad.fieldModels.get(i).cityId);
                        adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                        break;
                    }
                    // Reached only when none of the checks above broke out.
                    isValid = true;
                } else {
                    // Any field that is not a required Textfield lands here, and its keyword is
                    // tested before its type. "email" and "number" are optional: an empty value
                    // passes, and only a non-empty one must match the address or ten-digit rule.
                    if (adad.fieldModels.get(i).keyword.equalsIgnoreCase("email")) {
                        String email = adad.textFields.get(adad.fieldModels.get(i).areaId).getText().toString();
                        if (email != null && !email.equals("")) {
                            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Invalid email address");
                                adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                                isValid = false;
                                break;
                            }
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).keyword.equalsIgnoreCase("number")) {
                        String number = adad.textFields.get(adad.fieldModels.get(i).areaId).getText().toString();
                        if (number != null && !number.equals("")) {
                            if (!number.matches("[0-9]+") || number.length() != 10) {
                                adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Invalid mobile number");
                                adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                                isValid = false;
                                break;
                            }
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("quantity_with_unit") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {

                        // A required quantity-with-unit field with no entry in customFields fails
                        // and stops the loop without any message.
                        if (adad.customFields.get(adad.fieldModels.get(i).areaId) != null) {
                            if (SwitchCallback.isMaterialEditTextEmpty(adad.customFields.get(adad.fieldModels.get(i).areaId).input)) {
                                isValid = false;
                                adad.customFields.get(adad.fieldModels.get(i).areaId).input.setError("Please enter " + adad.fieldModels.get(i).cityId);
                                adad.customFields.get(adad.fieldModels.get(i).areaId).input.requestFocus();
                                break;
                            }
                        } else {
                            isValid = false;
                            break;
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("Dropdown") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // Dropdowns are only checked when the catalogue selection setting is
                        // "button" or "buttonflow"; otherwise they count as valid.
                        if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                                AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            // With no picker under this key the field counts as valid. A
                            // registered picker fails only when its selected text is empty, and
                            // the failure is shown as a toast since there is no text view to mark.
                            if (adad.pickers.get(adad.fieldModels.get(i).areaId) != null) {
                                if (adad.pickers.containsKey(adad.fieldModels.get(i).areaId) && adad.pickers.get(adad.fieldModels.get(i).areaId).getSelectedText().equalsIgnoreCase("")) {
                                    isValid = false;
                                    Toast.makeText(adad, "Please select " + adad.fieldModels.get(i).cityId, Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                            isValid = true;
                        } else {
                            isValid = true;
                        }
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("RangeTextfield") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // optionGroups must hold an entry for this areaId, since isFilled is
                        // called on it directly.
                        EditTextRange optionGroup = adad.optionGroups.get(adad.fieldModels.get(i).areaId);

                        // When the range is not filled, each blank side gets its own error. If
                        // both are blank, the To field requests focus last and so keeps it.
                        if (!optionGroup.isFilled()) {
                            MaterialEditText fromField = optionGroup.fromField;
                            MaterialEditText toField = optionGroup.toField;

                            if (fromField != null && fromField.getText().toString().trim().equalsIgnoreCase("")) {
                                fromField.setError("Please enter From " + adad.fieldModels.get(i).cityId);
                                fromField.requestFocus();
                            }

                            if (toField != null && toField.getText().toString().trim().equalsIgnoreCase("")) {
                                toField.setError("Please enter To " + adad.fieldModels.get(i).cityId);
                                toField.requestFocus();
                            }
                            isValid = false;
                            break;
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("RangeDropdown") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // groupModels must hold an entry for this areaId, since isSelectionValid
                        // is called on it directly.
                        SpinnerRange group = adad.groupModels.get(adad.fieldModels.get(i).areaId);

                        if (!group.isSelectionValid()) {
                            // The items "From" and "To" act as unselected markers. With From
                            // chosen but To missing or unselected, the toast asks for To;
                            // otherwise it asks for From. If both are chosen yet isSelectionValid
                            // is false, no toast appears but the field still fails.
                            if (group.fromSpinner != null && !group.fromSpinner.getSelectedItem().equals("From")) {
                                if (group.toSpinner == null || group.toSpinner.getSelectedItem().equals("To")) {
                                    Toast.makeText(adad, "Please select " + adad.fieldModels.get(i).cityId + " To value", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(adad, "Please select " + adad.fieldModels.get(i).cityId + " From value", Toast.LENGTH_LONG).show();
                            }
                            isValid = false;
                            break;
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("date_picker") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                        TextView textView = adad.dateViews.get(adad.fieldModels.get(i).areaId);
                        // A missing date view or empty date text fails and stops the loop without
                        // a message.
                        if (textView == null || textView.getText().toString().isEmpty()) {
                            isValid = false;
                            break;
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("Textarea") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                        if (adad.textAreas.get(adad.fieldModels.get(i).areaId) != null) {
                            if (SwitchCallback.isMaterialEditTextEmpty(adad.textAreas.get(adad.fieldModels.get(i).areaId))) {
                                isValid = false;
                                adad.textAreas.get(adad.fieldModels.get(i).areaId).setError("Please enter the field");
                                adad.textAreas.get(adad.fieldModels.get(i).areaId).requestFocus();
                                break;
                            }
                        } else {
                            isValid = false;
                            break;
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceTo.equalsIgnoreCase("TagInput") && adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // The check uses the activity's single tagValues list, not a per-field
                        // value, and marks the text field under this areaId.
                        if (adad.tagValues.size() == 0) {
                            isValid = false;
                            adad.textFields.get(adad.fieldModels.get(i).areaId).setError("Please enter " + adad.fieldModels.get(i).cityId);
                            adad.textFields.get(adad.fieldModels.get(i).areaId).requestFocus();
                            break;
                        }
                        isValid = true;
                    } else if (adad.fieldModels.get(i).priceFrom.equalsIgnoreCase("0")) {
                        isValid = true;
                    }
                }
            }
        }
        // The loader shown here is dismissed by GeneralOrderSubmitCallback2 once the request
        // succeeds or fails.
        if (isValid) {
            LoadingDialogManager.getInstance().showLoader(adad);
            // selectedValues is rebuilt on each submit from the hasImage fields' areaIds, which
            // become the request parameter names.
            adad.selectedValues = new ArrayList<>();

            for (int j = 0; j < adad.fieldModels.size(); j++) {
                if (adad.fieldModels.get(j).hasImage) {
                    adad.selectedValues.add(adad.fieldModels.get(j).areaId);
                }
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

            // In mode "1" the id extra that AddFieldClickListener put on the launching intent is
            // stored as editId and sent as kam_general_fields_id; in other modes no id is sent.
            if (adad.mode.equalsIgnoreCase("1")) {
                adad.editId = adad.getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.id");
                params.put("kam_general_fields_id", adad.editId);
            }

            // The endpoint URL starts from the helper's base URL and path. SwitchCallback.buildUrl
            // then combines it with the append_kam_path_folder setting and the endpoint name.
            String url = SwitchCallback.buildUrl(new StringBuilder().append(adad.urlHelper.baseUrl).append(adad.urlHelper.path),
                    AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_kam2_general_order_fields_data");

            for (int j = 0; j < adad.selectedValues.size(); j++) {
                if (adad.textFields.containsKey(adad.selectedValues.get(j))) {
                    // The unit_of_measurement key sends the tag list instead of the text field's
                    // content. It is sent as a comma list with brackets and all spaces removed:
                    // tags [g, fl oz] give "g,floz".
                    if (adad.selectedValues.get(j).equalsIgnoreCase("unit_of_measurement")) {
                        String tagValuesStr = adad.tagValues.toString().replace("[", "")
                                .replace("]", "").replace(" ", "");

                        params.put(adad.selectedValues.get(j), tagValuesStr);
                    } else {
                        FormValueWriter.writeValue(adad.textFields.get(adad.selectedValues.get(j)), params, adad.selectedValues.get(j));
                    }
                } else if (adad.spinners.containsKey(adad.selectedValues.get(j))) {
                    // Each key is looked up in text fields, then spinners, then pickers, then text
                    // areas, then date views; the first map that holds it supplies the value.
                    params.put(adad.selectedValues.get(j), adad.spinners.get(adad.selectedValues.get(j)).getSelectedItem().toString());
                } else if (adad.pickers.containsKey(adad.selectedValues.get(j))) {
                    // Multi-select pickers send the checked items joined with commas, so [Gold,
                    // Silver] gives "Gold,Silver". With nothing checked, the key is left out of
                    // the request.
                    if (adad.pickers.get(adad.selectedValues.get(j)).multiSelect) {
                        ArrayList<String> selectedItems = adad.pickers.get(adad.selectedValues.get(j)).checkedItems;
                        if (selectedItems != null && selectedItems.size() > 0) {
                            String selected = TextUtils.join(",", selectedItems);
                            params.put(adad.selectedValues.get(j), selected);
                        }
                    } else {
                        params.put(adad.selectedValues.get(j), adad.pickers.get(adad.selectedValues.get(j)).getSelectedText());
                    }
                } else if (adad.textAreas.containsKey(adad.selectedValues.get(j))) {
                    FormValueWriter.writeValue(adad.textAreas.get(adad.selectedValues.get(j)), params, adad.selectedValues.get(j));
                } else if (adad.dateViews.containsKey(adad.selectedValues.get(j))) {
                    params.put(adad.selectedValues.get(j), adad.dateViews.get(adad.selectedValues.get(j)).getText().toString());
                }
            }

            // The reply goes to GeneralOrderSubmitCallback2, which finishes the activity with
            // RESULT_OK when ack is "1".
            ApiClient.request(adad, url, params, false, "AddGeneralOrderFieldsActivity", "set_kam2_general_order_fields_data", new GeneralOrderSubmitCallback2(adad));
        }
    }
}
