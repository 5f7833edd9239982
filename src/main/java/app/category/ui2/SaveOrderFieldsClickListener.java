/*
 * Validates the order-field form of AddOrderFieldActivity and, if it passes, posts the entered
 * values to the server. A first loop walks fieldModels, checks only entries with hasImage set,
 * picks a rule from keyword or from priceTo with priceFrom, and stops at the first failing field
 * after marking it with an error, focus or toast. The resulting flag gates a second pass that
 * lists the hasImage fields in selectedValues and reads each one's value from whichever widget map
 * holds its areaId. The request carries company, user and category, plus the field id in mode "1",
 * and SaveOrderFieldsCallback handles the reply.
 */
package app.category.ui2;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.async.FormValueWriter;
import app.form.FieldErrors;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.style.SwitchCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class SaveOrderFieldsClickListener implements View.OnClickListener {

    public final AddOrderFieldActivity activity;

    public SaveOrderFieldsClickListener(AddOrderFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // keeps the result of the last validated field
        boolean valid = false;

        // Each field's widget is looked up by its areaId in the activity map for that widget kind:
        // textFields, customFields, pickers, optionGroups, groupModels, dateViews or textAreas.
        for (int i = 0; i < activity.fieldModels.size(); i++) {
            // Fields without hasImage are skipped entirely; they neither change valid nor get sent
            // in the request.
            if (activity.fieldModels.get(i).hasImage) {
                // A required text field (priceTo "Textfield", priceFrom "1") is checked by
                // keyword: email_send_mail and mobile_number get format checks, any other keyword
                // only a non-empty check.
                if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("Textfield") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    if (activity.fieldModels.get(i).keyword.equalsIgnoreCase("email_send_mail")) {

                        String email = activity.textFields.get(activity.fieldModels.get(i).areaId).getText().toString();
                        if (email != null && !email.equals("")) {
                            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                valid = true;
                            } else {
                                // setError shows the message on the field and requestFocus moves
                                // the cursor there, so the user sees which entry failed.
                                activity.textFields.get(activity.fieldModels.get(i).areaId).setError("Invalid email address");
                                activity.textFields.get(activity.fieldModels.get(i).areaId).requestFocus();
                                valid = false;
                                // break leaves valid false, so the second pass and the request are
                                // both skipped.
                                break;
                            }

                        } else {
                            MaterialEditText text = activity.textFields.get(activity.fieldModels.get(i).areaId);
                            // shows "Please enter <name>" on the given field and returns the field definition at index i
                            activity.textFields.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), activity.fieldModels.get(i).cityId, text, activity.fieldModels, i)).areaId).requestFocus();
                            valid = false;
                            break;
                        }

                    } else if (activity.fieldModels.get(i).keyword.equalsIgnoreCase("mobile_number")) {
                        String mobile = activity.textFields.get(activity.fieldModels.get(i).areaId).getText().toString();
                        if (mobile != null && !mobile.equals("")) {
                            // Exactly ten digits are accepted: "9876543210" passes, while "98765
                            // 43210" or a nine-digit entry shows the error.
                            if (mobile.matches("[0-9]+") && mobile.length() == 10) {
                                valid = true;
                            } else {
                                activity.textFields.get(activity.fieldModels.get(i).areaId).setError("Invalid mobile number");
                                activity.textFields.get(activity.fieldModels.get(i).areaId).requestFocus();
                                valid = false;
                                break;
                            }

                        } else {
                            MaterialEditText text = activity.textFields.get(activity.fieldModels.get(i).areaId);
                            activity.textFields.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), activity.fieldModels.get(i).cityId, text, activity.fieldModels, i)).areaId).requestFocus();
                            valid = false;
                            break;
                        }
                    } else {
                        // Other required text fields only need to be non-empty, as judged by
                        // SwitchCallback.isMaterialEditTextEmpty.
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.textFields.get(activity.fieldModels.get(i).areaId))) {
                            MaterialEditText text = activity.textFields.get(activity.fieldModels.get(i).areaId);
                            activity.textFields.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), activity.fieldModels.get(i).cityId, text, activity.fieldModels, i)).areaId).requestFocus();
                            valid = false;
                            break;
                        } else {
                            valid = true;
                        }
                    }


                } else if (activity.fieldModels.get(i).keyword.equalsIgnoreCase("email")) {
                    // This branch applies whatever priceFrom says: a blank field counts as valid,
                    // but any text must match the email pattern.
                    String email = activity.textFields.get(activity.fieldModels.get(i).areaId).getText().toString();
                    if (email != null && !email.equals("")) {
                        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            valid = true;
                        } else {
                            activity.textFields.get(activity.fieldModels.get(i).areaId).setError("Invalid email address");
                            activity.textFields.get(activity.fieldModels.get(i).areaId).requestFocus();
                            valid = false;
                            break;
                        }

                    } else {
                        valid = true;
                    }

                } else if (activity.fieldModels.get(i).keyword.equalsIgnoreCase("number")) {

                    // Like the email branch, a blank "number" field passes and a filled one must
                    // be exactly ten digits.
                    String number = activity.textFields.get(activity.fieldModels.get(i).areaId).getText().toString();
                    if (number != null && !number.equals("")) {
                        if (number.matches("[0-9]+") && number.length() == 10) {
                            valid = true;
                        } else {
                            activity.textFields.get(activity.fieldModels.get(i).areaId).setError("Invalid mobile number");
                            activity.textFields.get(activity.fieldModels.get(i).areaId).requestFocus();
                            valid = false;
                            break;
                        }

                    } else {
                        valid = true;
                    }

                } else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("quantity_with_unit") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // When no customFields entry exists for the areaId, the form fails without
                    // showing any message.
                    if (activity.customFields.get(activity.fieldModels.get(i).areaId) != null) {
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.customFields.get(activity.fieldModels.get(i).areaId).input)) {
                            MaterialEditText input = activity.customFields.get(activity.fieldModels.get(i).areaId).input;
                            activity.customFields.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), activity.fieldModels.get(i).cityId, input, activity.fieldModels, i)).areaId).input.requestFocus();
                            valid = false;
                            break;
                        } else {
                            valid = true;
                        }
                    } else {
                        valid = false;
                        break;
                    }
                } else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("Dropdown") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // Required dropdowns are checked only when the catalogue_selection_based_on
                    // setting is "button" or "buttonflow"; otherwise valid keeps its previous
                    // value.
                    if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                            AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        // A field with no picker registered counts as valid; one with a picker
                        // needs non-empty selected text, else a toast names the field.
                        if (activity.pickers.get(activity.fieldModels.get(i).areaId) != null
                                && activity.pickers.containsKey(activity.fieldModels.get(i).areaId)) {
                            String value = activity.pickers.get(activity.fieldModels.get(i).areaId).getSelectedText();
                            if (value.equalsIgnoreCase("")) {
                                Toast.makeText(activity, "Please select " + activity.fieldModels.get(i).cityId, Toast.LENGTH_LONG).show();
                                valid = false;
                                break;
                            } else {
                                valid = true;
                            }
                        } else {
                            valid = true;
                        }
                    }
                } else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("RangeTextfield") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // optionGroups maps areaId to a from/to pair of text fields for range input.
                    EditTextRange pair = activity.optionGroups.get(activity.fieldModels.get(i).areaId);
                    // Each blank end gets its own error; when both are blank, focus ends on the To
                    // field because it is requested last.
                    if (!pair.isFilled()) {
                        if (pair.fromField != null && pair.fromField.getText().toString().trim().equalsIgnoreCase("")) {
                            pair.fromField.setError("Please enter From " + activity.fieldModels.get(i).cityId);
                            pair.fromField.requestFocus();
                        }
                        if (pair.toField != null && pair.toField.getText().toString().trim().equalsIgnoreCase("")) {
                            pair.toField.setError("Please enter To " + activity.fieldModels.get(i).cityId);
                            pair.toField.requestFocus();
                        }
                        valid = false;
                        break;

                    } else {
                        valid = true;
                    }
                } else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("RangeDropdown") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // groupModels maps areaId to a from/to pair of spinners for range selection.
                    SpinnerRange pair = activity.groupModels.get(activity.fieldModels.get(i).areaId);
                    // The toast names the first missing end: From when the from spinner is absent
                    // or still shows "From", otherwise To; if both ends are chosen yet the pair is
                    // still invalid, no toast appears but the form still fails.
                    if (!pair.isSelectionValid()) {
                        if (pair.fromSpinner != null && !pair.fromSpinner.getSelectedItem().equals("From")) {
                            if (pair.toSpinner != null && !pair.toSpinner.getSelectedItem().equals("To")) {
                            } else {
                                Toast.makeText(activity, "Please select " +
                                        activity.fieldModels.get(i).cityId + " To value", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, "Please select " +
                                    activity.fieldModels.get(i).cityId + " From value", Toast.LENGTH_LONG).show();
                        }
                        valid = false;
                        break;
                    } else {
                        valid = true;
                    }

                } else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("date_picker") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A required date must have a registered view with non-empty text; either
                    // failure stops the loop without a message.
                    TextView date = activity.dateViews.get(activity.fieldModels.get(i).areaId);
                    if (date != null) {
                        if (!date.getText().toString().isEmpty()) {
                            valid = true;
                        } else {
                            valid = false;
                            break;
                        }
                    } else {
                        valid = false;
                        break;
                    }
                } else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("Textarea") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")){

                    // A required text area must be registered and non-empty; a missing entry fails
                    // silently, a blank one shows "Please enter the field".
                    if (activity.textAreas.get(activity.fieldModels.get(i).areaId) != null) {
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.textAreas.get(activity.fieldModels.get(i).areaId))) {
                            activity.textAreas.get(activity.fieldModels.get(i).areaId).setError("Please enter the field");
                            activity.textAreas.get(activity.fieldModels.get(i).areaId).requestFocus();
                            valid = false;
                            break;
                        } else {
                            valid = true;
                        }
                    } else {
                        valid = false;
                        break;
                    }
                }
                else if (activity.fieldModels.get(i).priceTo.equalsIgnoreCase("TagInput") && activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("1")){
                    // TagInput is judged by the activity-wide tagValues list, not by a per-field
                    // widget; when it is empty, the text field at the same areaId is marked.
                    if (activity.tagValues.size() == 0){
                        MaterialEditText text = activity.textFields.get(activity.fieldModels.get(i).areaId);
                        activity.textFields.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder("Please enter "), activity.fieldModels.get(i).cityId, text, activity.fieldModels, i)).areaId).requestFocus();
                        valid = false;
                        break;
                    }else {
                        valid = true;
                    }
                }
                else {
                    // Any other field type counts as valid only when priceFrom is "0"; a required
                    // field of an unlisted type leaves valid as it was.
                    if (activity.fieldModels.get(i).priceFrom.equalsIgnoreCase("0")) {
                        valid = true;
                    }
                }
            }
        }

        // With no hasImage fields in the list, the flag stays false and nothing is sent.
        if (valid) {
            // The loader shown here is hidden by SaveOrderFieldsCallback in both its success and
            // error paths.
            LoadingDialogManager.getInstance().showLoader(activity);

            // selectedValues is a new list on each save, so keys from an earlier attempt do not
            // pile up.
            activity.selectedValues = new ArrayList<>();

            for (int i = 0; i < activity.fieldModels.size(); i++) {
                FilterParams field = activity.fieldModels.get(i);
                if (field.hasImage) {
                    // areaId doubles as the request parameter name for each field's value.
                    activity.selectedValues.add(field.areaId);
                }
            }

            HashMap<String, String> params = new HashMap<>();
            // company_code, user_id and category_id are sent with every save.
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs,"user_id"));
            params.put("category_id", activity.categoryId);
            // In mode "1" the field id is read from the launching intent, kept in editId and sent
            // as kam_category_fields_id; otherwise that key is left out.
            if (activity.mode.equalsIgnoreCase("1")){
                activity.editId = activity.getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.category.field.id");
                params.put("kam_category_fields_id", activity.editId);
            }
            // The endpoint is built by SwitchCallback.buildUrl from base URL plus path, the
            // append_kam_path_folder setting and the action name.
            String url = SwitchCallback.buildUrl(new StringBuilder()
                    .append(activity.urlHelper.baseUrl)
                    .append(activity.urlHelper.path),
                    AppConfig.getInstance().settings.get("append_kam_path_folder"),
                    "/set_kam2_category_order_fields_data");

            // Each key is looked up in textFields, spinners, pickers and textAreas in that order,
            // and the first map that holds it supplies the value; keys found in none of the four
            // maps add nothing to params.
            for (int i = 0; i <activity.selectedValues.size(); i++) {
                if (activity.textFields.containsKey(activity.selectedValues.get(i))) {
                    // unit_of_measurement takes its value from tagValues rather than from the text
                    // field; for example, if tagValues prints as "[kg, g]", the result is "kg,g",
                    // and spaces inside a tag are stripped too.
                    if (activity.selectedValues.get(i).equalsIgnoreCase("unit_of_measurement")){
                        String newValue = activity.tagValues.toString().replace("[","");
                        newValue = newValue.replace("]","");
                        newValue = newValue.replace(" ","");
                        params.put(activity.selectedValues.get(i), newValue);
                    }
                    else {
                        String key = activity.selectedValues.get(i);
                        MaterialEditText v = activity.textFields.get(activity.selectedValues.get(i));
                        // FormValueWriter.writeValue puts this text field's value into params
                        // under key.
                        FormValueWriter.writeValue(v, params, key);
                    }
                } else if (activity.spinners.containsKey(activity.selectedValues.get(i))) {
                    params.put(activity.selectedValues.get(i), activity.spinners.get(activity.selectedValues.get(i)).getSelectedItem().toString());
                } else if (activity.pickers.containsKey(activity.selectedValues.get(i))) {
                    // Multi-select pickers send their checked items joined by commas, such as
                    // "A,B"; with none checked the key is left out.
                    if (activity.pickers.get(activity.selectedValues.get(i)).multiSelect) {
                        ArrayList<String> checkedItemsList = activity.pickers.get(activity.selectedValues.get(i)).checkedItems;
                        if (checkedItemsList != null && checkedItemsList.size() > 0) {
                            String checkedCommaSeparatedString = TextUtils.join(",", checkedItemsList);
                            params.put(activity.selectedValues.get(i), checkedCommaSeparatedString);
                        }
                    } else {
                        // A single-select picker sends its selected text, which may be empty when
                        // validation did not check it.
                        params.put(activity.selectedValues.get(i), activity.pickers.get(activity.selectedValues.get(i)).getSelectedText());
                    }
                }
                else if (activity.textAreas.containsKey(activity.selectedValues.get(i))) {
                    String key = activity.selectedValues.get(i);
                    MaterialEditText v = activity.textAreas.get(activity.selectedValues.get(i));
                    FormValueWriter.writeValue(v, params, key);
                }
            }
            // SaveOrderFieldsCallback receives the reply, hides the loader and closes the screen
            // on success.
            ApiClient.request(activity, url, params, false, "AddClientVendorActivity","set_kam2_category_order_fields_data", new SaveOrderFieldsCallback(activity));
        }

    }
}
