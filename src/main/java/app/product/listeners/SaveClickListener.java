/*
 * Save button handler of the product form. It first checks the image requirement and then every
 * mandatory field, in formFields order. It stops at the first failure, which shows an inline
 * error, a toast or, for some types, no message at all. When everything passes, it either submits
 * the product directly or, if the form contains an mfg_code field, first asks the server whether
 * the code is unique and leaves submission to UniqueCodeCheckCallback.
 */
package app.product.listeners;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.HashMap;

import app.account.callbacks.SwitchTask;
import app.util.MapUtils;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class SaveClickListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;

    public SaveClickListener(AddUpdateProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = AddUpdateProductActivity.DEFAULT_FLAG;
        AddUpdateProductActivity activity = this.activity;
        activity.getClass();
        boolean allMandatoryFilled;
        // Only a loop that runs past the last field leaves this block with its result; any failure ends as false
        validation:
        {
            // When the syod_image_required setting is Yes, at least one selected image is needed.
            // Without one, the image_required toast shows and the block falls through to false
            // without checking any field.
            if (!AppConfig.getInstance().settings.get("syod_image_required").equalsIgnoreCase("Yes") || activity.selectedImages.size() != 0) {
                allMandatoryFilled = true;
                // The plain breaks below exit only this loop, not the labeled block, which is how
                // a failing field reaches the false assignment after the loop.
                for (int i2 = 0; ; i2++) {
                    if (i2 >= activity.formFields.size()) {
                        break validation;
                    }
                    // Only entries with hasImage set are checked; the others pass untouched. A
                    // field is mandatory when priceFrom is "1", and priceTo selects which control
                    // type is checked.
                    if (activity.formFields.get(i2).hasImage) {
                        if (activity.formFields.get(i2).priceTo.equalsIgnoreCase("Textfield") && activity.formFields.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            // For email fields, an empty value gets the please-enter error. A
                            // badly formed one, e.g. a value with no @, fails
                            // Patterns.EMAIL_ADDRESS and gets err_msg_email.
                            if (activity.formFields.get(i2).keyword.equalsIgnoreCase("email_send_mail")) {
                                // textFields is keyed by each entry's areaId, the short_code read
                                // when the form was loaded.
                                String email = activity.textFields.get(activity.formFields.get(i2).areaId).getText().toString();
                                if (email == null || email.isEmpty()) {
                                    MaterialEditText editText = activity.textFields.get(activity.formFields.get(i2).areaId);
                                    StringBuilder append = new StringBuilder().append(activity.getString(R.string.please_enter_string)).append(" ");
                                    // appendAndSetError receives the message prefix, the field's
                                    // cityId label, the edit text, the list and the index. The
                                    // areaId of the entry it returns picks the field to focus.
                                    activity.textFields.get(SwitchTask.appendAndSetError(append, activity.formFields.get(i2).cityId, editText, activity.formFields, i2).areaId).requestFocus();
                                    break;
                                }
                                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                    activity.textFields.get(activity.formFields.get(i2).areaId).setError(activity.getString(R.string.err_msg_email));
                                    activity.textFields.get(activity.formFields.get(i2).areaId).requestFocus();
                                    break;
                                }
                            } else if (activity.formFields.get(i2).keyword.equalsIgnoreCase("mobile_number")) {
                                String texto = activity.textFields.get(activity.formFields.get(i2).areaId).getText().toString();
                                if (texto == null || texto.isEmpty()) {
                                    MaterialEditText editText2 = activity.textFields.get(activity.formFields.get(i2).areaId);
                                    StringBuilder append2 = new StringBuilder().append(activity.getString(R.string.please_enter_string)).append(" ");
                                    activity.textFields.get(SwitchTask.appendAndSetError(append2, activity.formFields.get(i2).cityId, editText2, activity.formFields, i2).areaId).requestFocus();
                                    break;
                                }
                                // Mobile numbers must be exactly 10 digits: 0123456789 passes,
                                // while 01234 56789 (with a space) or an 11-digit value fails with
                                // err_msg_num.
                                if (!texto.matches("[0-9]+") || texto.length() != 10) {
                                    activity.textFields.get(activity.formFields.get(i2).areaId).setError(activity.getString(R.string.err_msg_num));
                                    activity.textFields.get(activity.formFields.get(i2).areaId).requestFocus();
                                    break;
                                }
                            } else if (SwitchCallback.isMaterialEditTextEmpty(activity.textFields.get(activity.formFields.get(i2).areaId))) {
                                MaterialEditText editText3 = activity.textFields.get(activity.formFields.get(i2).areaId);
                                StringBuilder append3 = new StringBuilder().append(activity.getString(R.string.please_enter_string)).append(" ");
                                activity.textFields.get(SwitchTask.appendAndSetError(append3, activity.formFields.get(i2).cityId, editText3, activity.formFields, i2).areaId).requestFocus();
                                break;
                            }
                            allMandatoryFilled = true;
                        } else if (activity.formFields.get(i2).priceTo.equalsIgnoreCase("quantity_with_unit") && activity.formFields.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            // A mandatory quantity field with no registered unit input fails
                            // without any message; an empty input gets the please-enter error.
                            if (activity.unitFields.get(activity.formFields.get(i2).areaId) == null) {
                                break;
                            }
                            if (SwitchCallback.isMaterialEditTextEmpty(activity.unitFields.get(activity.formFields.get(i2).areaId).input)) {
                                MaterialEditText input = activity.unitFields.get(activity.formFields.get(i2).areaId).input;
                                StringBuilder append4 = new StringBuilder().append(activity.getString(R.string.please_enter_string)).append(" ");
                                activity.unitFields.get(SwitchTask.appendAndSetError(append4, activity.formFields.get(i2).cityId, input, activity.formFields, i2).areaId).input.requestFocus();
                                break;
                            }
                            allMandatoryFilled = true;
                        } else if (activity.formFields.get(i2).priceTo.equalsIgnoreCase("Dropdown") && activity.formFields.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            // Mandatory dropdowns are checked only when
                            // catalogue_selection_based_on is button or buttonflow. In that case a
                            // registered multiselect with empty selected text fails with a toast.
                            // Under any other setting, dropdowns are neither checked nor failed.
                            if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                                // Both the null check and containsKey must hold, so a dropdown
                                // with no registered multiselect passes.
                                if (activity.multiselectFields.get(activity.formFields.get(i2).areaId) != null && activity.multiselectFields.containsKey(activity.formFields.get(i2).areaId) && activity.multiselectFields.get(activity.formFields.get(i2).areaId).getSelectedText().equalsIgnoreCase("")) {
                                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.please_select_string) + " " + activity.formFields.get(i2).cityId);
                                    break;
                                }
                                allMandatoryFilled = true;
                            }
                        } else if (activity.formFields.get(i2).priceTo.equalsIgnoreCase("RangeTextfield") && activity.formFields.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            EditTextRange editTextRange = activity.rangeTextFields.get(activity.formFields.get(i2).areaId);
                            // When a range is not filled, each empty side gets its own error. If
                            // both sides are empty, the To field ends up focused because it
                            // requests focus last. In either case the field fails.
                            if (!editTextRange.isFilled()) {
                                MaterialEditText fromEditText = editTextRange.fromField;
                                if (fromEditText != null && fromEditText.getText().toString().trim().equalsIgnoreCase("")) {
                                    fromEditText.setError(activity.getString(R.string.please_select_from_q) + activity.formFields.get(i2).cityId);
                                    fromEditText.requestFocus();
                                }
                                MaterialEditText toEditText = editTextRange.toField;
                                if (toEditText != null && toEditText.getText().toString().trim().equalsIgnoreCase("")) {
                                    toEditText.setError(activity.getString(R.string.please_select_to_q) + activity.formFields.get(i2).cityId);
                                    toEditText.requestFocus();
                                }
                                break;
                            }
                            allMandatoryFilled = true;
                        } else if (activity.formFields.get(i2).priceTo.equalsIgnoreCase("RangeDropdown") && activity.formFields.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            SpinnerRange spinnerRange = activity.rangeSpinnerFields.get(activity.formFields.get(i2).areaId);
                            // An invalid range shows a toast naming the From side when the from
                            // spinner is missing or still on its From placeholder, and otherwise
                            // the To side. The field fails even when neither toast fires.
                            if (!spinnerRange.isSelectionValid()) {
                                if (spinnerRange.fromSpinner == null || spinnerRange.fromSpinner.getSelectedItem().equals("From")) {
                                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.please_select_string) + " " + activity.formFields.get(i2).cityId + " From value");
                                } else if (spinnerRange.toSpinner == null || spinnerRange.toSpinner.getSelectedItem().equals("To")) {
                                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.please_select_string) + " " + activity.formFields.get(i2).cityId + " To value");
                                }
                                break;
                            }
                            allMandatoryFilled = true;
                        } else if (activity.formFields.get(i2).priceTo.equalsIgnoreCase("date_picker") && activity.formFields.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            TextView dateText = activity.datePickerFields.get(activity.formFields.get(i2).areaId);
                            // A mandatory date fails silently when no date view is registered or
                            // nothing has been picked.
                            if (dateText == null || dateText.getText().toString().isEmpty()) {
                                break;
                            }
                            allMandatoryFilled = true;
                        } else if (activity.formFields.get(i2).priceFrom.equalsIgnoreCase("0")) {
                            allMandatoryFilled = true;
                        }
                    }
                }
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.image_required));
            }
            allMandatoryFilled = false;
        }
        // A failed check returns here; the message shown for the failing field, if any, is the
        // only feedback.
        if (!allMandatoryFilled) {
            return;
        }
        // mfgCodeHidden is set while loading the form when a field's short code is mfg_code.
        if (activity.mfgCodeHidden) {
            HashMap<String, MaterialEditText> map = activity.textFields;
            // The uniqueness check needs the mfg_code text field to exist; without it, only the
            // unique_code_error toast shows and nothing is saved.
            if (map != null && !map.isEmpty() && activity.textFields.containsKey("mfg_code")) {
                String mfgCode = activity.textFields.get("mfg_code").getText().toString();
                // The URL joins apiConfig's base URL, its API path and the endpoint name. The
                // request sends the code, the product id as design_master_id and the company code.
                String url = SwitchCallback.appendAndBuild(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "ManageProduct/check_unique_mfg_code");
                HashMap uniqueParams = MapUtils.mapOf("mfg_code", mfgCode);
                uniqueParams.put("design_master_id", activity.productId);
                uniqueParams.put("company_code", CompanyCodeProvider.getCompanyCode());
                // Saving continues only in UniqueCodeCheckCallback, once the server acknowledges
                // the code.
                ApiClient.request(activity, url, uniqueParams, true, "add product", "ManageProduct/check_unique_mfg_code", new UniqueCodeCheckCallback(activity));
            } else {
                Toast.makeText(activity, activity.getString(R.string.unique_code_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Forms without an mfg_code field are submitted straight away.
            AddUpdateProductActivity.submitProduct(activity);
        }
    }
}
