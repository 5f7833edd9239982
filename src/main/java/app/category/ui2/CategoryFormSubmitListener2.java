/*
 * Validates each field of the dropdown-item form whose hasImage is true and, if the checks pass,
 * posts the collected values to the set_kam2_fields_dropdown_data endpoint. The first loop walks
 * activity.fields in order. It picks a check from the field's priceTo control type, its priceFrom
 * value ("1" or "0") and its keyword, and stops at the first failure after marking the offending
 * view with an error, focus or a toast. The second part gathers each such field's value from the
 * activity's textFields, spinners, dropdownButtons and textAreas maps into one parameter map. The
 * loader shown before the request is dismissed by SaveDropdownItemCallback on both success and
 * error.
 */
package app.category.ui2;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryFormSubmitListener2 implements View.OnClickListener {
    public final AddDropdownItemActivity activity;

    public CategoryFormSubmitListener2(AddDropdownItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Starts false and is rewritten by each check that runs. A field whose branch sets nothing
        // (hasImage false, a Dropdown outside button mode, or a priceFrom other than "0" in the
        // fallback) keeps the previous field's result. If no check ever sets it, for example when
        // no field has hasImage, nothing is submitted.
        boolean isDataVerified = false;
        int i = 0;
        while (true) {
            // activity.fields is re-read on every pass; the loop ends at its size or at the first
            // failing field via break.
            final AddDropdownItemActivity activity = this.activity;
            final ArrayList<FilterParams> arrayList = activity.fields;
            if (i >= arrayList.size()) {
                break;
            }
            final HashMap<String, MaterialEditText> hashMap = activity.textFields;
            // Only fields with hasImage true are validated, and the same flag later decides which
            // fields are sent.
            if (arrayList.get(i).hasImage) {
                // Every field except a Textfield with priceFrom "1" goes through the keyword and
                // control-type chain below; that exception is handled in the else branch.
                if (!arrayList.get(i).priceTo.equalsIgnoreCase("Textfield") || !arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // The email and number keyword checks run before any control-type test and
                    // accept an empty value; only non-empty text must be valid.
                    if (arrayList.get(i).keyword.equalsIgnoreCase("email")) {
                        String obj = hashMap.get(arrayList.get(i).areaId).getText().toString();
                        if (obj != null && !obj.equals("") && !Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
                            hashMap.get(arrayList.get(i).areaId).setError("Invalid email address");
                            hashMap.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            // Each break leaves the loop with the flag false, so the submit block
                            // is skipped.
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).keyword.equalsIgnoreCase("number")) {
                        String obj2 = hashMap.get(arrayList.get(i).areaId).getText().toString();
                        // A non-empty value must be digits only and exactly 10 characters long:
                        // "98765" fails on length and "98765abcde" fails on the pattern.
                        if (obj2 != null && !obj2.equals("") && (!obj2.matches("[0-9]+") || obj2.length() != 10)) {
                            hashMap.get(arrayList.get(i).areaId).setError("Invalid mobile number");
                            hashMap.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("quantity_with_unit") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // A missing valueModels entry fails without any message; an entry with
                        // empty input gets "Please enter " followed by the field's cityId.
                        if (activity.valueModels.get(arrayList.get(i).areaId) == null) {
                            isDataVerified = false;
                            break;
                        }
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.valueModels.get(arrayList.get(i).areaId).input)) {
                            StringBuilder s_quantity_with_unit = new StringBuilder("Please enter ");
                            final FilterParams currentField3 = arrayList.get(i);
                            s_quantity_with_unit.append(currentField3.cityId);
                            final HashMap<String, EditTextSpinnerPair> map3 = activity.valueModels;
                            final MaterialEditText materialEditText3 = map3.get(arrayList.get(i).areaId).input;
                            final String string3 = s_quantity_with_unit.toString();
                            materialEditText3.setError(string3);
                            activity.valueModels.get(arrayList.get(i).areaId).input.requestFocus();
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("Dropdown") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // Required dropdowns are checked only when the
                        // catalogue_selection_based_on setting is "button" or "buttonflow"; in any
                        // other mode this branch sets nothing. A picker absent from
                        // dropdownButtons is not treated as a failure.
                        if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            if (activity.dropdownButtons.get(arrayList.get(i).areaId) != null && activity.dropdownButtons.containsKey(arrayList.get(i).areaId) && activity.dropdownButtons.get(arrayList.get(i).areaId).getSelectedText().equalsIgnoreCase("")) {
                                Toast.makeText(activity, "Please select " + arrayList.get(i).cityId, Toast.LENGTH_LONG).show();
                                isDataVerified = false;
                                break;
                            }
                            isDataVerified = true;
                        }
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("RangeTextfield") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        final EditTextRange editTextRange = activity.detailModels.get(arrayList.get(i).areaId);
                        // When the range is incomplete, each empty end gets its own error; if both
                        // ends are empty, the To field requests focus last and keeps it. A null
                        // end still fails the field but shows nothing.
                        if (!editTextRange.isFilled()) {
                            MaterialEditText group_from = editTextRange.fromField;
                            if (group_from == null || group_from.getText().toString().trim().equalsIgnoreCase("")) {
                                StringBuilder s_group_from = new StringBuilder("Please enter From ");
                                final FilterParams currentField4 = arrayList.get(i);
                                s_group_from.append(currentField4.cityId);
                                final String str = s_group_from.toString();
                                if (group_from != null) {
                                    group_from.setError(str);
                                    group_from.requestFocus();
                                }
                            }
                            MaterialEditText group_to = editTextRange.toField;
                            if (group_to == null || group_to.getText().toString().trim().equalsIgnoreCase("")) {
                                StringBuilder s_group_to = new StringBuilder("Please enter To ");
                                final FilterParams currentField5 = arrayList.get(i);
                                s_group_to.append(currentField5.cityId);
                                final String str = s_group_to.toString();
                                if (group_to != null) {
                                    group_to.setError(str);
                                    group_to.requestFocus();
                                }
                            }
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("RangeDropdown") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        final SpinnerRange spinnerRange = activity.secondaryModels.get(arrayList.get(i).areaId);
                        // Only one toast is shown. The From message takes priority, and the To
                        // message appears only when the From spinner holds something other than
                        // its "From" item.
                        if (!spinnerRange.isSelectionValid()) {
                            if (spinnerRange.fromSpinner == null || spinnerRange.fromSpinner.getSelectedItem().equals("From")) {
                                Toast.makeText(activity, "Please select " + arrayList.get(i).cityId + " From value", Toast.LENGTH_LONG).show();
                            } else {
                                if (spinnerRange.toSpinner == null || spinnerRange.toSpinner.getSelectedItem().equals("To")) {
                                    Toast.makeText(activity, "Please select " + arrayList.get(i).cityId + " To value", Toast.LENGTH_LONG).show();
                                }
                            }
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("date_picker") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        TextView hint = activity.datePickerViews.get(arrayList.get(i).areaId);
                        // A missing date view or empty date text fails without any message.
                        if (hint == null || hint.getText().toString().isEmpty()) {
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("Textarea") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // A missing textarea fails silently; an empty one gets "Please enter the
                        // field".
                        if (activity.textAreas.get(arrayList.get(i).areaId) == null) {
                            isDataVerified = false;
                            break;
                        }
                        if (SwitchCallback.isMaterialEditTextEmpty(activity.textAreas.get(arrayList.get(i).areaId))) {
                            activity.textAreas.get(arrayList.get(i).areaId).setError("Please enter the field");
                            activity.textAreas.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else if (arrayList.get(i).priceTo.equalsIgnoreCase("TagInput") && arrayList.get(i).priceFrom.equalsIgnoreCase("1")) {
                        // TagInput is judged by the activity's shared tagValues list, not by the
                        // field's text; the error is set on the textFields entry with the same
                        // areaId.
                        if (activity.tagValues.size() == 0) {
                            StringBuilder tag_input_error5 = new StringBuilder("Please enter ");
                            final FilterParams currentField6 = arrayList.get(i);
                            tag_input_error5.append(currentField6.cityId);
                            final HashMap<String, MaterialEditText> map5 = activity.textFields;
                            final MaterialEditText materialEditText5 = map5.get(arrayList.get(i).areaId);
                            final String str = tag_input_error5.toString();
                            materialEditText5.setError(str);
                            activity.textFields.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                        isDataVerified = true;
                    } else {
                        // Unmatched control types pass only when priceFrom is "0"; any other value
                        // leaves the flag unchanged.
                        if (arrayList.get(i).priceFrom.equalsIgnoreCase("0")) {
                            isDataVerified = true;
                        }
                    }
                } else {
                    // Required text field
                    if (arrayList.get(i).keyword.equalsIgnoreCase("email_send_mail")) {
                        // For email_send_mail, empty text and an address that does not match the
                        // pattern are separate failures, each with its own message.
                        final String currentText = hashMap.get(arrayList.get(i).areaId).getText().toString();
                        if (currentText == null || currentText.equals("")) {
                            StringBuilder email_hint = new StringBuilder("Please enter ");
                            final FilterParams currentField7 = arrayList.get(i);
                            email_hint.append(currentField7.cityId);
                            final HashMap<String, MaterialEditText> map7 = activity.textFields;
                            final MaterialEditText materialEditText7 = map7.get(arrayList.get(i).areaId);
                            final String str = email_hint.toString();
                            materialEditText7.setError(str);
                            activity.textFields.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                        if (!Patterns.EMAIL_ADDRESS.matcher(currentText).matches()) {
                            activity.textFields.get(arrayList.get(i).areaId).setError("Invalid email address");
                            activity.textFields.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                    } else if (arrayList.get(i).keyword.equalsIgnoreCase("mobile_number")) {
                        // Uses the same 10-digit rule as the number keyword above, but here an
                        // empty value fails.
                        final String obj3 = hashMap.get(arrayList.get(i).areaId).getText().toString();
                        if (obj3 == null || obj3.equals("")) {
                            StringBuilder mobile_hint = new StringBuilder("Please enter ");
                            final FilterParams currentField8 = arrayList.get(i);
                            mobile_hint.append(currentField8.cityId);
                            final HashMap<String, MaterialEditText> map8 = activity.textFields;
                            final MaterialEditText materialEditText8 = map8.get(arrayList.get(i).areaId);
                            final String str = mobile_hint.toString();
                            materialEditText8.setError(str);
                            activity.textFields.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                        if (!obj3.matches("[0-9]+") || obj3.length() != 10) {
                            activity.textFields.get(arrayList.get(i).areaId).setError("Invalid mobile number");
                            activity.textFields.get(arrayList.get(i).areaId).requestFocus();
                            isDataVerified = false;
                            break;
                        }
                    } else if (SwitchCallback.isMaterialEditTextEmpty(hashMap.get(arrayList.get(i).areaId))) {
                        StringBuilder s_text_hint = new StringBuilder("Please enter ");
                        final FilterParams currentField9 = arrayList.get(i);
                        s_text_hint.append(currentField9.cityId);
                        final HashMap<String, MaterialEditText> map9 = activity.textFields;
                        final MaterialEditText materialEditText9 = map9.get(arrayList.get(i).areaId);
                        final String str = s_text_hint.toString();
                        materialEditText9.setError(str);
                        activity.textFields.get(arrayList.get(i).areaId).requestFocus();
                        isDataVerified = false;
                        break;
                    }
                    // Reached only when no break fired in this branch.
                    isDataVerified = true;
                }
            }
            i++;
        }
        if (isDataVerified) {
            LoadingDialogManager.getInstance().showLoader(activity);

            // Rebuilt on each submit from the areaIds of hasImage fields, in field order, so the
            // same fields that were validated are the ones sent.
            activity.selectedValues = new ArrayList<>();
            for (int i2 = 0; i2 < activity.fields.size(); i2++) {
                if (activity.fields.get(i2).hasImage) {
                    activity.selectedValues.add(activity.fields.get(i2).areaId);
                }
            }
            final HashMap<String, String> hashMap4 = new HashMap<>();
            // These fixed parameters go into the same map as the field values added below, so a
            // field whose areaId equals one of these keys overwrites it.
            hashMap4.put("company_code", CompanyCodeProvider.getCompanyCode());
            hashMap4.put("table", "kam_category_fields");
            final String str2 = activity.fieldId;
            hashMap4.put("field_id", str2);
            hashMap4.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            hashMap4.put("category_id", activity.categoryId);
            // In mode "1" the option id is read from the launching Intent's extra and also stored
            // in activity.optionId; in other modes no option_id is sent.
            if (activity.mode.equalsIgnoreCase("1")) {
                final String str3 = "com.evravan.jewelflowpro.feature_kam.category.option.id";
                String str_1 = activity.getIntent().getStringExtra(str3);
                activity.optionId = str_1;
                String str = "option_id";
                hashMap4.put(str, str_1);
            }
            // The URL is host, then path, then the append_kam_path_folder setting, then the
            // endpoint name; host "H", path "P" and folder "F" give
            // "HPF/set_kam2_fields_dropdown_data".
            final StringBuilder url_builder = new StringBuilder();
            final String host = activity.serverConfig.host;
            final StringBuilder stringBuilder = url_builder.append(host);
            final String path = activity.serverConfig.path;
            stringBuilder.append(path);
            final String str5 = "append_kam_path_folder";
            final String append_value = AppConfig.getInstance().settings.get(str5);
            url_builder.append(append_value);
            final String str_1 = "/set_kam2_fields_dropdown_data";
            url_builder.append(str_1);
            final String full_url = url_builder.toString();
            // Each key is looked up in textFields, spinners, dropdownButtons and textAreas in that
            // order, and the first map holding it supplies the value; a key in none of these maps
            // sends nothing.
            for (int i3 = 0; i3 < activity.selectedValues.size(); i3++) {

                final HashMap<String, MaterialEditText> map4 = activity.textFields;

                if (map4.containsKey(activity.selectedValues.get(i3))) {
                    if (activity.selectedValues.get(i3).equalsIgnoreCase("unit_of_measurement")) {
                        // List.toString gives "[kg, g]"; stripping the brackets and every space
                        // yields "kg,g". Spaces inside a tag are removed too, so "carat wt" is
                        // sent as "caratwt".
                        final String joined = activity.tagValues.toString().replace("[", "").replace("]", "").replace(" ", "");
                        hashMap4.put(activity.selectedValues.get(i3), joined);
                    } else {
                        final String get_key = activity.selectedValues.get(i3);
                        final MaterialEditText editText = map4.get(activity.selectedValues.get(i3));
                        FormValueWriter.writeValue(editText, hashMap4, get_key);
                    }
                } else {
                    HashMap<String, Spinner> map = activity.spinners;
                    if (map.containsKey(activity.selectedValues.get(i3))) {
                        // A spinner sends whatever item is currently selected, converted with
                        // toString.
                        hashMap4.put(activity.selectedValues.get(i3), activity.spinners.get(activity.selectedValues.get(i3)).getSelectedItem().toString());
                    } else {
                        final HashMap<String, OptionPicker> dropdownDialogs = activity.dropdownButtons;
                        if (dropdownDialogs.containsKey(activity.selectedValues.get(i3))) {
                            if (dropdownDialogs.get(activity.selectedValues.get(i3)).multiSelect) {
                                final ArrayList<String> checkedItems = dropdownDialogs.get(activity.selectedValues.get(i3)).checkedItems;
                                // A multi-select picker with no checked items adds no key at all,
                                // while a single-select picker always adds its selected text, even
                                // when it is empty.
                                if (checkedItems != null && checkedItems.size() > 0) {
                                    String checkedItemsCommaSeparated = TextUtils.join(",", checkedItems);
                                    hashMap4.put(activity.selectedValues.get(i3), checkedItemsCommaSeparated);
                                }
                            } else {
                                hashMap4.put(activity.selectedValues.get(i3), dropdownDialogs.get(activity.selectedValues.get(i3)).getSelectedText());
                            }
                        } else {
                            HashMap<String, MaterialEditText> map2 = activity.textAreas;
                            if (map2.containsKey(activity.selectedValues.get(i3))) {
                                final String str6 = activity.selectedValues.get(i3);
                                final MaterialEditText materialEditText = map2.get(activity.selectedValues.get(i3));
                                FormValueWriter.writeValue(materialEditText, hashMap4, str6);
                            }
                        }
                    }
                }
            }
            final ApiClient.ApiCallback callback = new SaveDropdownItemCallback(activity);
            final String activity_name = "AddDropDownItemActivity";
            final String url_type = "set_kam2_fields_dropdown_data";
            final boolean show_dialog = false;
            // The request is made with show_dialog false, since the loader is already showing; the
            // reply goes to SaveDropdownItemCallback.
            ApiClient.request(activity, full_url, hashMap4, show_dialog, activity_name, url_type, callback);
        }
    }
}
