/*
 * Handles the submit click of the category form. It first walks the activity's fieldModels and
 * validates the widget that each model's areaId points to in the activity's maps, stopping at the
 * first failure with a field error, focus change or toast. Only if the walk leaves the flag true
 * does it show a loader, collect the values of the fields whose hasImage is set into a parameter
 * map, and post it to the set_kam2_category_data endpoint. The reply goes to
 * CategorySaveResponseListener. Widgets are looked up by areaId, so the maps are expected to hold
 * one for each field that is checked.
 */
package app.category.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryFormSubmitListener implements View.OnClickListener
{
    public final AddCategoryActivity activity;

    public CategoryFormSubmitListener(AddCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // The flag holds the result of the last branch that set it. A failed check sets it false
        // and breaks out, so one bad field blocks submission. If no branch ever sets it, for
        // example when no model has hasImage set, it stays false and nothing is sent.
        boolean jsonAllowUpdation2 = false;

        // Validate the visible fields in order; stop at the first invalid one
        for (int p = 0; p < activity.fieldModels.size(); p++) {
            // Only models with hasImage set are checked here, and only those are submitted below.
            if (activity.fieldModels.get(p).hasImage) {
                // Required text fields: the keyword chooses email, mobile or plain non-empty
                // checking. Because this branch is tested first, a required Textfield whose
                // keyword is "email" or "number" gets only the non-empty check, not the format
                // checks further down.
                if (activity.fieldModels.get(p).priceTo.equalsIgnoreCase("Textfield") && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    if (activity.fieldModels.get(p).keyword.equalsIgnoreCase("email_send_mail")) {
                        String v2 = activity.textFields.get(activity.fieldModels.get(p).areaId).getText().toString();
                        if (v2 == null || v2.equals("")) {
                            // SwitchTask.appendAndSetError is given the "Please enter " builder,
                            // the model's cityId, the field, the model list and the index. Focus
                            // then goes to the text field keyed by the areaId of the object it
                            // returns.
                            activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), activity.fieldModels.get(p).cityId, activity.textFields.get(activity.fieldModels.get(p).areaId), activity.fieldModels, p).areaId).requestFocus();
                            jsonAllowUpdation2 = false;
                            break;
                        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(v2).matches()) {
                            activity.textFields.get(activity.fieldModels.get(p).areaId).setError("Invalid email address");
                            activity.textFields.get(activity.fieldModels.get(p).areaId).requestFocus();
                            jsonAllowUpdation2 = false;
                            break;
                        }
                    } else if(activity.fieldModels.get(p).keyword.equalsIgnoreCase("mobile_number")){
                        String v2 = activity.textFields.get(activity.fieldModels.get(p).areaId).getText().toString();
                        if (v2 == null || v2.equals("")) {
                            activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), activity.fieldModels.get(p).cityId, activity.textFields.get(activity.fieldModels.get(p).areaId), activity.fieldModels, p).areaId).requestFocus();
                            jsonAllowUpdation2 = false;
                            break;
                        }
                        else if (!(v2).matches("[0-9]+") || v2.length() != 10)
                        {
                            // Reached when the value is not exactly ten digits. For example,
                            // "98765" fails on length, and "98765abcd1" fails the digits-only
                            // regex.
                            activity.textFields.get(activity.fieldModels.get(p).areaId).setError("Invalid mobile number");
                            activity.textFields.get(activity.fieldModels.get(p).areaId).requestFocus();
                            jsonAllowUpdation2 = false;
                            break;
                        }
                    }else if (SwitchCallback.isMaterialEditTextEmpty(activity.textFields.get(activity.fieldModels.get(p).areaId))) {
                        // Any other keyword only needs a non-empty value, as judged by
                        // SwitchCallback.isMaterialEditTextEmpty.
                        activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), activity.fieldModels.get(p).cityId, activity.textFields.get(activity.fieldModels.get(p).areaId), activity.fieldModels, p).areaId).requestFocus();
                        jsonAllowUpdation2 = false;
                        break;
                    }
                    // The field passed, so the flag is true for now. A later field can still fail
                    // and break.
                    jsonAllowUpdation2 = true;
                } else if (activity.fieldModels.get(p).keyword.equalsIgnoreCase("email")) {
                    String v2 = activity.textFields.get(activity.fieldModels.get(p).areaId).getText().toString();
                    if (v2 != null && !v2.equals("")) {
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(v2).matches()) {
                            activity.textFields.get(activity.fieldModels.get(p).areaId).setError("Invalid email address");
                            activity.textFields.get(activity.fieldModels.get(p).areaId).requestFocus();
                            jsonAllowUpdation2 = false;
                            break;
                        }
                    }
                    jsonAllowUpdation2 = true;
                } else if (activity.fieldModels.get(p).keyword.equalsIgnoreCase("number")) {
                    // Optional number field: the same ten-digit rule and "Invalid mobile number"
                    // message as the mobile check, applied only when something was typed.
                    String v2 = activity.textFields.get(activity.fieldModels.get(p).areaId).getText().toString();
                    if (v2 != null && !v2.equals("")) {
                        if (!(v2).matches("[0-9]+") || v2.length() != 10) {
                            activity.textFields.get(activity.fieldModels.get(p).areaId).setError("Invalid mobile number");
                            activity.textFields.get(activity.fieldModels.get(p).areaId).requestFocus();
                            jsonAllowUpdation2 = false;
                            break;
                        }
                    }
                    jsonAllowUpdation2 = true;
                } else if ((activity.fieldModels.get(p).priceTo.equalsIgnoreCase("quantity_with_unit")) && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    if (activity.spinnerPairs.get(activity.fieldModels.get(p).areaId) == null) {
                        jsonAllowUpdation2 = false;
                        break;
                    } else if (SwitchCallback.isMaterialEditTextEmpty(activity.spinnerPairs.get(activity.fieldModels.get(p).areaId).input)) {
                        activity.spinnerPairs.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), activity.fieldModels.get(p).cityId, activity.spinnerPairs.get(activity.fieldModels.get(p).areaId).input, activity.fieldModels, p).areaId).input.requestFocus();
                        jsonAllowUpdation2 = false;
                        break;
                    }
                    jsonAllowUpdation2 = true;
                } else if ((activity.fieldModels.get(p).priceTo.equalsIgnoreCase("Dropdown")) && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    // Required dropdowns are checked only when the catalogue_selection_based_on
                    // setting is "button" or "buttonflow"; under any other value this branch
                    // leaves the flag unchanged. A field with no picker in the map passes.
                    if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        if (activity.pickers.get(activity.fieldModels.get(p).areaId) != null && activity.pickers.containsKey(activity.fieldModels.get(p).areaId)) {
                            // An empty selected text means nothing was picked. This is reported
                            // with a toast rather than a field error.
                            if (activity.pickers.get(activity.fieldModels.get(p).areaId).getSelectedText().equalsIgnoreCase("")) {
                                Toast.makeText(activity, "Please select " + activity.fieldModels.get(p).cityId, Toast.LENGTH_LONG).show();
                                jsonAllowUpdation2 = false;
                                break;
                            }
                        }
                        jsonAllowUpdation2 = true;
                    }
                } else if (activity.fieldModels.get(p).priceTo.equalsIgnoreCase("RangeTextfield") && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    // A range text field passes when isFilled is true. Otherwise each empty end
                    // gets its own error, and when both ends are empty the To field ends up with
                    // focus because it is set last.
                    if (activity.editTextRanges.get(activity.fieldModels.get(p).areaId).isFilled() == true) {
                        jsonAllowUpdation2 = true;
                    } else {
                        if (activity.editTextRanges.get(activity.fieldModels.get(p).areaId).fromField != null && activity.editTextRanges.get(activity.fieldModels.get(p).areaId).fromField.getText().toString().trim().equalsIgnoreCase("")) {
                            MaterialEditText fromField = activity.editTextRanges.get(activity.fieldModels.get(p).areaId).fromField;
                            fromField.setError("Please enter From " + activity.fieldModels.get(p).cityId);
                            fromField.requestFocus();
                        }
                        if (activity.editTextRanges.get(activity.fieldModels.get(p).areaId).toField != null && activity.editTextRanges.get(activity.fieldModels.get(p).areaId).toField.getText().toString().trim().equalsIgnoreCase("")) {
                            MaterialEditText toField = activity.editTextRanges.get(activity.fieldModels.get(p).areaId).toField;
                            toField.setError("Please enter To " + activity.fieldModels.get(p).cityId);
                            toField.requestFocus();
                        }
                        jsonAllowUpdation2 = false;
                        break;
                    }
                } else if (activity.fieldModels.get(p).priceTo.equalsIgnoreCase("RangeDropdown") && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    // A range dropdown passes when isSelectionValid is true. Otherwise a toast
                    // names one missing end. A From spinner still on its "From" placeholder is
                    // reported first, so a missing To is only reported once From has been chosen.
                    if (activity.spinnerRanges.get(activity.fieldModels.get(p).areaId).isSelectionValid() == true) {
                        jsonAllowUpdation2 = true;
                    } else {
                        if (activity.spinnerRanges.get(activity.fieldModels.get(p).areaId).fromSpinner == null || activity.spinnerRanges.get(activity.fieldModels.get(p).areaId).fromSpinner.getSelectedItem().equals("From")) {
                            Toast.makeText(activity, "Please select " + activity.fieldModels.get(p).cityId + " From value", Toast.LENGTH_LONG).show();
                        } else if (activity.spinnerRanges.get(activity.fieldModels.get(p).areaId).toSpinner == null || activity.spinnerRanges.get(activity.fieldModels.get(p).areaId).toSpinner.getSelectedItem().equals("To")) {
                            Toast.makeText(activity, "Please select " + activity.fieldModels.get(p).cityId + " To value", Toast.LENGTH_LONG).show();
                        }
                        jsonAllowUpdation2 = false;
                        break;
                    }
                } else if (activity.fieldModels.get(p).priceTo.equalsIgnoreCase("date_picker") && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    // A required date field fails when its view is missing or holds no text, and
                    // no message is shown.
                    if (activity.hiddenViews.get(activity.fieldModels.get(p).areaId) == null || activity.hiddenViews.get(activity.fieldModels.get(p).areaId).getText().toString().isEmpty()) {
                        jsonAllowUpdation2 = false;
                        break;
                    }
                    jsonAllowUpdation2 = true;
                } else if (activity.fieldModels.get(p).priceTo.equalsIgnoreCase("Textarea") && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    // Required text area: a missing view fails silently, and an empty one gets a
                    // generic "Please enter the field" error.
                    if (activity.textAreas.get(activity.fieldModels.get(p).areaId) == null) {
                        jsonAllowUpdation2 = false;
                        break;
                    } else if (SwitchCallback.isMaterialEditTextEmpty(activity.textAreas.get(activity.fieldModels.get(p).areaId))) {
                        activity.textAreas.get(activity.fieldModels.get(p).areaId).setError("Please enter the field");
                        activity.textAreas.get(activity.fieldModels.get(p).areaId).requestFocus();
                        jsonAllowUpdation2 = false;
                        break;
                    } else {
                        jsonAllowUpdation2 = true;
                    }
                } else if (activity.fieldModels.get(p).priceTo.equalsIgnoreCase("TagInput") && activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("1")) {
                    // A required tag input is judged by the activity's tagValues list, not by any
                    // text still in the box. With no tags, the error goes on the text field keyed
                    // by the model's areaId.
                    if (activity.tagValues.size() == 0) {
                        activity.textFields.get(SwitchTask.appendAndSetError(new StringBuilder("Please enter "), activity.fieldModels.get(p).cityId, activity.textFields.get(activity.fieldModels.get(p).areaId), activity.fieldModels, p).areaId).requestFocus();
                        jsonAllowUpdation2 = false;
                        break;
                    } else {
                        jsonAllowUpdation2 = true;
                    }
                } else if (activity.fieldModels.get(p).priceFrom.equalsIgnoreCase("0")) {
                    // A model whose priceFrom is "0" passes without any check.
                    jsonAllowUpdation2 = true;
                }
            }
        }

        // Submission starts only when the last check left the flag true.
        if (jsonAllowUpdation2 != false) {
            // The loader is shown before the request is sent; CategorySaveResponseListener
            // dismisses it on both success and error.
            LoadingDialogManager.getInstance().showLoader(activity);
            // selectedValues is rebuilt on every submit so keys from an earlier attempt are not
            // carried over.
            activity.selectedValues = new ArrayList<String>();
            // The submitted keys are the areaIds of the hasImage models, in list order.
            for(int i=0;i<activity.fieldModels.size();i++)
            {
                if (activity.fieldModels.get(i).hasImage)
                {
                    activity.selectedValues.add(activity.fieldModels.get(i).areaId);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            // In mode "1" the category id is read from the launching intent, then both stored on
            // the activity and sent. Other modes send no category_id.
            if (activity.mode.equalsIgnoreCase("1"))
                params.put("category_id", activity.categoryId = activity.getIntent().
                        getStringExtra("com.evravan.jewelflowpro.feature_kam.category.id"));
            // The URL is baseUrl plus apiPath; SwitchCallback.appendPair then adds the
            // append_kam_path_folder setting and the endpoint path.
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl).append(
                    activity.serverConfig.apiPath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/set_kam2_category_data");
            // Each key is looked up in textFields, spinners, pickers and textAreas in that order,
            // and the first map that holds it supplies the value. A key found in none of them is
            // not sent.
            for(int j=0;j<activity.selectedValues.size();j++){
                if(activity.textFields.containsKey(activity.selectedValues.get(j)))
                {
                    // unit_of_measurement sends the tag list instead of the box text. The list's
                    // printed form is stripped to a comma list: tags kg and g print as "[kg, g]"
                    // and become "kg,g". Every space is removed, so a tag "fine gold" would be
                    // sent as "finegold".
                    if (activity.selectedValues.get(j).equalsIgnoreCase("unit_of_measurement")) {
                        String data = activity.tagValues.toString();
                        data = data.replace("[", "");
                        data = data.replace("]", "");
                        data = data.replace(" ", "");
                        params.put(activity.selectedValues.get(j), data);
                    } else {
                        // Other text fields are written into params under their key by
                        // FormValueWriter.writeValue.
                        FormValueWriter.writeValue(activity.textFields.get(activity.selectedValues.get(j)), params, activity.selectedValues.get(j));
                    }
                }
                else if(activity.spinners.containsKey(activity.selectedValues.get(j)))
                {
                    // Spinners send the toString of their selected item.
                    params.put(activity.selectedValues.get(j),activity.spinners.get(activity.selectedValues.get(j)).
                            getSelectedItem().toString());
                }else if(activity.pickers.containsKey(activity.selectedValues.get(j))){
                    // Multi-select pickers send their checked items joined with commas, such as
                    // "a,b"; with none checked, the key is left out. Single pickers send their
                    // selected text, which may be empty.
                    if(activity.pickers.get(activity.selectedValues.get(j)).multiSelect) {
                        ArrayList<String> selectedItem=activity.pickers.get(activity.selectedValues.get(j)).checkedItems;
                        if(selectedItem!=null && selectedItem.size()>0){
                            String item = TextUtils.join(",",selectedItem);
                            params.put(activity.selectedValues.get(j),item);
                        }
                    }
                    else
                        params.put(activity.selectedValues.get(j),activity.pickers.get(activity.selectedValues.get(j)).getSelectedText());
                } else if (activity.textAreas.containsKey(activity.selectedValues.get(j))) {
                    FormValueWriter.writeValue(activity.textAreas.get(activity.selectedValues.get(j)), params, activity.selectedValues.get(j));
                }
            }
            // The reply is handled by CategorySaveResponseListener, which shows the outcome and
            // finishes the activity on success.
            ApiClient.request(activity,url, params, false, "AddClientVendorActivity", "set_kam2_category_data", new CategorySaveResponseListener(activity));
        }
    }
}
