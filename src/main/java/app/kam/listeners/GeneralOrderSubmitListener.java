/*
 * Submit handler for a dynamic form. It walks the activity's field definitions and validates the
 * input view of each field by control type and keyword, stopping at the first failure with an
 * error, a focus change or a toast. When validation passes it shows the loader and collects a
 * value for each field from whichever view map holds its key. It then posts the values to the
 * set_kam2_fields_dropdown_data endpoint and hands the reply to GeneralOrderSubmitCallback, which
 * closes the loader. Field definitions and all view maps are keyed by each field's areaId and are
 * owned by the activity.
 */
package app.kam.listeners;

import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.UserSession;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Validates all dynamic form fields, assembles the POST parameters, and submits them.
 */
public final class GeneralOrderSubmitListener implements android.view.View.OnClickListener {

    private final AddDropdownItemGeneralActivity activity;

    public GeneralOrderSubmitListener(AddDropdownItemGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // stringCheck holds the result of the last field checked, not a combined result of all
        // fields. A failure breaks out at once, and branches that do not assign it keep the
        // previous value. With no fields, or no field whose hasImage flag is set, it stays false
        // and nothing is sent.
        boolean stringCheck = false;

        // 1. Validate each field
        for (int i = 0; i < activity.fields.size(); i++) {
            // Fields without the hasImage flag are skipped entirely, both here and when the POST
            // map is built below.
            if (activity.fields.get(i).hasImage) {
                // Most branches apply only when priceTo matches a control type name and priceFrom
                // is "1", compared case-insensitively. Branch order matters: a Textfield with
                // priceFrom "1" never reaches the email and number checks further down.
                if (activity.fields.get(i).priceTo.equalsIgnoreCase("Textfield") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // keyword email_send_mail requires a non-empty address that matches
                    // Patterns.EMAIL_ADDRESS. The text is not trimmed, so a leading space makes
                    // the match fail.
                    if (activity.fields.get(i).keyword.equalsIgnoreCase("email_send_mail")) {
                        String email = activity.textFields.get(activity.fields.get(i).areaId).getText().toString();
                        if (email == null || email.equals("")) {
                            MaterialEditText editText = activity.textFields.get(activity.fields.get(i).areaId);
                            // appendAndSetError sets the error and returns the FilterParams of the
                            // failing field, whose shortCode is used to look the view up again for
                            // focus.
                            activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "),
                                    activity.fields.get(i).cityId, editText, activity.fields, i).areaId).requestFocus();
                            stringCheck = false;
                            break;
                        } else {
                            boolean b = Patterns.EMAIL_ADDRESS.matcher(email).matches();
                            if (b) {
                                stringCheck = true;
                            } else {
                                activity.textFields.get(activity.fields.get(i).areaId).setError("Invalid email address");
                                activity.textFields.get(activity.fields.get(i).areaId).requestFocus();
                                stringCheck = false;
                                break;
                            }
                        }
                    } else if (activity.fields.get(i).keyword.equalsIgnoreCase("mobile_number")) {
                        String phone = activity.textFields.get(activity.fields.get(i).areaId).getText().toString();
                        if (phone == null || phone.equals("")) {
                            MaterialEditText editText = activity.textFields.get(activity.fields.get(i).areaId);
                            activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "),
                                    activity.fields.get(i).cityId, editText, activity.fields, i).areaId).requestFocus();
                            stringCheck = false;
                            break;
                        } else {
                            // A mobile number must be exactly ten ASCII digits. "9876543210"
                            // passes, "98765 43210" fails the digit pattern, and "12345" fails the
                            // length test.
                            if (!phone.matches("[0-9]+") || phone.length() != 10) {
                                activity.textFields.get(activity.fields.get(i).areaId).setError("Invalid mobile number");
                                activity.textFields.get(activity.fields.get(i).areaId).requestFocus();
                                stringCheck = false;
                                break;
                            } else {
                                stringCheck = true;
                            }
                        }
                    } else if (SwitchCallback.isMaterialEditTextEmpty(activity.textFields.get(activity.fields.get(i).areaId))) {
                        MaterialEditText editText = activity.textFields.get(activity.fields.get(i).areaId);
                        activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "),
                                activity.fields.get(i).cityId, editText, activity.fields, i).areaId).requestFocus();
                        stringCheck = false;
                        break;
                    } else {
                        stringCheck = true;
                    }
                } else if (activity.fields.get(i).keyword.equalsIgnoreCase("email")) {
                    String email = activity.textFields.get(activity.fields.get(i).areaId).getText().toString();
                    if (email != null && !email.equals("") && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        activity.textFields.get(activity.fields.get(i).areaId).setError("Invalid email address");
                        activity.textFields.get(activity.fields.get(i).areaId).requestFocus();
                        stringCheck = false;
                        break;
                    } else {
                        stringCheck = true;
                    }
                } else if (activity.fields.get(i).keyword.equalsIgnoreCase("number")) {
                    String phone = activity.textFields.get(activity.fields.get(i).areaId).getText().toString();
                    // Same ten-digit rule as mobile_number, but an empty field passes.
                    if (phone != null && !phone.equals("") && (!phone.matches("[0-9]+") || phone.length() != 10)) {
                        activity.textFields.get(activity.fields.get(i).areaId).setError("Invalid mobile number");
                        activity.textFields.get(activity.fields.get(i).areaId).requestFocus();
                        stringCheck = false;
                        break;
                    } else {
                        stringCheck = true;
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("quantity_with_unit") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A quantity_with_unit field fails without any message if no value model is
                    // registered for its areaId; otherwise the model's input view must be
                    // non-empty.
                    if (activity.valueModels.get(activity.fields.get(i).areaId) != null) {
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.valueModels.get(activity.fields.get(i).areaId).input)) {
                            MaterialEditText editText = activity.valueModels.get(activity.fields.get(i).areaId).input;
                            activity.valueModels.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "),
                                    activity.fields.get(i).cityId, editText, activity.fields, i).areaId).input.requestFocus();
                            stringCheck = false;
                            break;
                        } else {
                            stringCheck = true;
                        }
                    } else {
                        stringCheck = false;
                        break;
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("Dropdown") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // Dropdowns are checked only when the catalogue_selection_based_on setting is
                    // button or buttonflow; in other modes this branch leaves stringCheck
                    // unchanged.
                    if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                            AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        // Submission stops only when a button is registered for the field and its
                        // selected text is empty; a field with no button passes.
                        if (activity.dropdownButtons.get(activity.fields.get(i).areaId) != null &&
                                activity.dropdownButtons.containsKey(activity.fields.get(i).areaId) &&
                                activity.dropdownButtons.get(activity.fields.get(i).areaId).getSelectedText().equalsIgnoreCase("")) {
                            Toast.makeText(activity, "Please select " + activity.fields.get(i).cityId, Toast.LENGTH_LONG).show();
                            stringCheck = false;
                            break;
                        } else {
                            stringCheck = true;
                        }
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("RangeTextfield") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    EditTextRange range = activity.detailModels.get(activity.fields.get(i).areaId);
                    // When both ends are blank, both get an error and each requests focus in turn,
                    // so focus ends on toField.
                    if (!range.isFilled()) {
                        if (range.fromField != null && range.fromField.getText().toString().trim().equalsIgnoreCase("")) {
                            range.fromField.setError("Please enter From " + activity.fields.get(i).cityId);
                            range.fromField.requestFocus();
                        }
                        if (range.toField != null && range.toField.getText().toString().trim().equalsIgnoreCase("")) {
                            range.toField.setError("Please enter To " + activity.fields.get(i).cityId);
                            range.toField.requestFocus();
                        }
                        stringCheck = false;
                        break;
                    } else {
                        stringCheck = true;
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("RangeDropdown") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    SpinnerRange range = activity.secondaryModels.get(activity.fields.get(i).areaId);
                    // The toast names the end still at its placeholder. It says From when
                    // fromSpinner is missing or still shows "From", otherwise To when toSpinner is
                    // missing or shows "To". If both ends are chosen but isSelectionValid still
                    // rejects them, no toast appears, yet submission stops.
                    if (!range.isSelectionValid()) {
                        if (range.fromSpinner != null && !range.fromSpinner.getSelectedItem().equals("From")) {
                            if (range.toSpinner == null || range.toSpinner.getSelectedItem().equals("To")) {
                                Toast.makeText(activity, "Please select " + activity.fields.get(i).cityId + " To value", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, "Please select " + activity.fields.get(i).cityId + " From value", Toast.LENGTH_LONG).show();
                        }
                        stringCheck = false;
                        break;
                    } else {
                        stringCheck = true;
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("date_picker") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    TextView dateText = activity.datePickerViews.get(activity.fields.get(i).areaId);
                    // A date picker passes only if its view exists and shows some text; a failure
                    // gives no message or focus change.
                    if (dateText != null && !dateText.getText().toString().isEmpty()) {
                        stringCheck = true;
                    } else {
                        stringCheck = false;
                        break;
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("Textarea") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A Textarea fails with no message when no view is registered for it, and with
                    // an error on the view when its text is empty.
                    if (activity.textAreas.get(activity.fields.get(i).areaId) != null) {
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.textAreas.get(activity.fields.get(i).areaId))) {
                            activity.textAreas.get(activity.fields.get(i).areaId).setError("Please enter the field");
                            activity.textAreas.get(activity.fields.get(i).areaId).requestFocus();
                            stringCheck = false;
                            break;
                        } else {
                            stringCheck = true;
                        }
                    } else {
                        stringCheck = false;
                        break;
                    }
                } else if (activity.fields.get(i).priceTo.equalsIgnoreCase("TagInput") &&
                        activity.fields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // This checks the single tagValues list held by the activity, so any tag in it
                    // satisfies every TagInput field. The error is shown on the text field stored
                    // under this field's areaId.
                    if (activity.tagValues.size() == 0) {
                        MaterialEditText editText = activity.textFields.get(activity.fields.get(i).areaId);
                        activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "),
                                activity.fields.get(i).cityId, editText, activity.fields, i).areaId).requestFocus();
                        stringCheck = false;
                        break;
                    } else {
                        stringCheck = true;
                    }
                } else {
                    // Unmatched fields set stringCheck only when priceFrom is "0"; any other value
                    // leaves the earlier result in place.
                    if (activity.fields.get(i).priceFrom.equalsIgnoreCase("0")) {
                        stringCheck = true;
                    }
                }
            }
        }

        // 2. Submit if valid
        if (stringCheck) {
            // The loader shown here is dismissed by GeneralOrderSubmitCallback on both success and
            // error.
            LoadingDialogManager.getInstance().showLoader(activity);
            // selectedValues is rebuilt on each submit with the areaId of every hasImage field, in
            // field order, and decides which keys are posted.
            activity.selectedValues = new ArrayList<>();
            for (int i = 0; i < activity.fields.size(); i++) {
                if (activity.fields.get(i).hasImage) {
                    activity.selectedValues.add(activity.fields.get(i).areaId);
                }
            }

            HashMap<String, String> post = new HashMap<>();
            // Every request carries the company code, the fixed table name kam_general_fields, the
            // activity's fieldId and the user_id read from preferences.
            post.put("company_code", CompanyCodeProvider.getCompanyCode());
            post.put("table", "kam_general_fields");
            post.put("field_id", activity.fieldId);
            post.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

            // In mode "1" the option id is read from the launching intent and sent as option_id;
            // in any other mode no option_id is posted.
            if (activity.mode.equalsIgnoreCase("1")) {
                activity.optionId = activity.getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.generalorder.option.id");
                post.put("option_id", activity.optionId);
            }

            // The URL starts from the server base URL plus the API path, and the
            // append_kam_path_folder setting and the endpoint name are passed to
            // SwitchCallback.appendAndBuild.
            String url = SwitchCallback.appendAndBuild(
                    new StringBuilder().append(activity.serverConfig.baseUrl).append(activity.serverConfig.apiPath),
                    AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_kam2_fields_dropdown_data");

            for (int i = 0; i < activity.selectedValues.size(); i++) {
                // Each key is looked up in the view maps in a fixed order: text fields, spinners,
                // dropdown buttons, then text areas. The first map that holds the key supplies the
                // value, and a key found in none is left out of the request.
                if (activity.textFields.containsKey(activity.selectedValues.get(i))) {
                    if (activity.selectedValues.get(i).equalsIgnoreCase("unit_of_measurement")) {
                        // unit_of_measurement is taken from tagValues instead of the text field:
                        // the list's string form "[kg, g]" becomes "kg,g". Every space is removed,
                        // so a tag "sq ft" is sent as "sqft".
                        String units = activity.tagValues.toString().replace("[", "").replace("]", "").replace(" ", "");
                        post.put(activity.selectedValues.get(i), units);
                    } else {
                        FormValueWriter.writeValue(activity.textFields.get(activity.selectedValues.get(i)), post, activity.selectedValues.get(i));
                    }
                } else if (activity.spinners.containsKey(activity.selectedValues.get(i))) {
                    post.put(activity.selectedValues.get(i), activity.spinners.get(activity.selectedValues.get(i)).getSelectedItem().toString());
                } else if (activity.dropdownButtons.containsKey(activity.selectedValues.get(i))) {
                    // Multi-select buttons send their checked items joined with commas, such as
                    // "Gold,Silver"; with nothing checked the key is omitted. Single-select
                    // buttons send the selected text, which may be empty.
                    if (activity.dropdownButtons.get(activity.selectedValues.get(i)).multiSelect) {
                        if (activity.dropdownButtons.get(activity.selectedValues.get(i)).checkedItems != null &&
                                activity.dropdownButtons.get(activity.selectedValues.get(i)).checkedItems.size() > 0) {
                            String joinedize = TextUtils.join(",", activity.dropdownButtons.get(activity.selectedValues.get(i)).checkedItems);
                            post.put(activity.selectedValues.get(i), joinedize);
                        }
                    } else {
                        post.put(activity.selectedValues.get(i), activity.dropdownButtons.get(activity.selectedValues.get(i)).getSelectedText());
                    }
                } else if (activity.textAreas.containsKey(activity.selectedValues.get(i))) {
                    FormValueWriter.writeValue(activity.textAreas.get(activity.selectedValues.get(i)), post, activity.selectedValues.get(i));
                }
            }
            // The reply goes to GeneralOrderSubmitCallback, which finishes the activity on success
            // or shows the server's error message.
            ApiClient.request(activity, url, post, false, "AddDropDownItemActivity", "set_kam2_fields_dropdown_data", new GeneralOrderSubmitCallback(activity));
        }
    }
}
