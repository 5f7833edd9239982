/*
 * Validates the order form when submit is tapped and calls submitOrder only if every check passes.
 * It first rebuilds fieldOrder, then walks formFields in order, checking only fields flagged
 * hasImage by their control type in priceTo and their required flag in priceFrom. The first
 * failing field shows an error or toast and stops the walk at once, leaving isValid false. After
 * all fields pass, a required visiting card must still have at least one image before the order is
 * submitted.
 */
package app.handlers;

import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.common.models.SingleSelection;
import com.evravan.jewelflowpro.common.models.MultiSelection;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.form.FieldErrors;
import dates.DateFormatter;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import java.util.ArrayList;

/**
 * Holds only the activity; all form state it reads and writes lives on that activity.
 */
public final class SubmitValidationListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public SubmitValidationListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FinalizeOrderActivity finalizeOrderActivity = activity;
        // fieldOrder is replaced on every tap, so it never keeps areaIds from an earlier attempt.
        finalizeOrderActivity.fieldOrder = new ArrayList<>();

        // isValid turns true only at the end of a full, unbroken pass over the fields; every break
        // before that leaves it false and skips submission.
        boolean isValid = false;
        for (int i = 0; i < finalizeOrderActivity.formFields.size(); i++) {
            FilterParams formField = finalizeOrderActivity.formFields.get(i);
            // Collects, in form order, the areaId of each field flagged hasImage; the same flag
            // decides below which fields are validated.
            if (formField.hasImage) {
                finalizeOrderActivity.fieldOrder.add(formField.areaId);
            }
        }

        int i2 = 0;
        boolean fieldsValid = false;
        // Every break inside this loop leaves the while loop itself, so one failing field ends
        // validation and later fields are not checked.
        while (true) {
            ArrayList<FilterParams> arrayList = finalizeOrderActivity.formFields;
            if (i2 < arrayList.size()) {
                if (arrayList.get(i2).hasImage) {
                    // Textfield checks apply only when priceFrom is "1"; an optional text field
                    // passes without its value being read.
                    if (arrayList.get(i2).priceTo.equalsIgnoreCase("Textfield") && arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                        if (arrayList.get(i2).keyword.equalsIgnoreCase("email_send_mail")) {
                            // The keyword picks the check: email and mobile fields get a format
                            // test after the empty test, other text fields only the empty test.
                            String obj = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).getText().toString();
                            if (obj == null || obj.equals("")) {
                                // The required-field text with a trailing space and the field's
                                // cityId are passed in, and the areaId of the returned field picks
                                // the view that takes focus.
                                MaterialEditText editText = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId);
                                // sets the "required" error on the input and returns the field at this index
                                finalizeOrderActivity.textFieldViews.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder().append(finalizeOrderActivity.getString(R.string.error_field_required)).append(" "), arrayList.get(i2).cityId, editText, arrayList, i2)).areaId).requestFocus();
                                break;
                            }
                            // A non-empty value that Patterns.EMAIL_ADDRESS rejects gets the
                            // invalid-email error; e.g. "name@" fails.
                            if (!Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
                                // Format errors are set directly on the view, without going
                                // through FieldErrors.
                                finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).setError(finalizeOrderActivity.getString(R.string.error_invalid_email));
                                finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).requestFocus();
                                break;
                            }
                        } else if (arrayList.get(i2).keyword.equalsIgnoreCase("mobile_number")) {
                            String obj2 = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).getText().toString();
                            if (obj2 == null || obj2.equals("")) {
                                MaterialEditText editText = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId);
                                finalizeOrderActivity.textFieldViews.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder().append(finalizeOrderActivity.getString(R.string.error_field_required)).append(" "), arrayList.get(i2).cityId, editText, arrayList, i2)).areaId).requestFocus();
                                break;
                            }
                            // Exactly ten digits are accepted: "9876543210" passes, while "98765
                            // 43210" fails the digit pattern and "12345" fails the length.
                            if (!obj2.matches("[0-9]+") || obj2.length() != 10) {
                                finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).setError(finalizeOrderActivity.getString(R.string.error_invalid_mobile));
                                finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).requestFocus();
                                break;
                            }
                        } else if (SwitchCallback.isMaterialEditTextEmpty(finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId))) {
                            MaterialEditText editText = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId);
                            finalizeOrderActivity.textFieldViews.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder().append(finalizeOrderActivity.getString(R.string.error_field_required)).append(" "), arrayList.get(i2).cityId, editText, arrayList, i2)).areaId).requestFocus();
                            break;
                        }
                        fieldsValid = true;
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("Telephone")) {
                        String obj3 = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).getText().toString();
                        if (obj3 == null || obj3.equals("")) {
                            MaterialEditText editText = finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId);
                            finalizeOrderActivity.textFieldViews.get(((FilterParams) FieldErrors.setFieldError(new StringBuilder().append(finalizeOrderActivity.getString(R.string.error_field_required)).append(" "), arrayList.get(i2).cityId, editText, arrayList, i2)).areaId).requestFocus();
                            break;
                        }
                        // The number is checked against the activity's countryNameCode; an invalid
                        // one is cleared from the field before the error is set and focus is
                        // moved.
                        if (!DateFormatter.isValidNumber(obj3, finalizeOrderActivity.countryNameCode)) {
                            finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).setText("");
                            finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).setError(finalizeOrderActivity.getString(R.string.error_invalid_phone_number));
                            finalizeOrderActivity.textFieldViews.get(arrayList.get(i2).areaId).requestFocus();
                            break;
                        }
                        fieldsValid = true;
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("Dropdown") && arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                        // Distributor, retailer and client_master dropdowns are checked through
                        // the ids the activity stored for the selection, not through a view.
                        if (arrayList.get(i2).areaId.equalsIgnoreCase("distributor")) {
                            String str = finalizeOrderActivity.distributorId;
                            if (str == null || str.isEmpty()) {
                                // The toast text is the select title, a space and the field's
                                // cityId.
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select) + " " + arrayList.get(i2).cityId);
                                break;
                            }
                        } else if (arrayList.get(i2).areaId.equalsIgnoreCase("retailer")) {
                            String str2 = finalizeOrderActivity.retailerId;
                            if (str2 == null || str2.isEmpty()) {
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select) + " " + arrayList.get(i2).cityId);
                                break;
                            }
                        } else if (arrayList.get(i2).areaId.equalsIgnoreCase("client_master")) {
                            String str3 = finalizeOrderActivity.clientUserId;
                            if (str3 == null || str3.isEmpty()) {
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select) + " " + arrayList.get(i2).cityId);
                                break;
                            }
                        } else if (AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppConfig.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            // A dropdown with no entry in multiSelectDropdowns passes; one whose
                            // selected text is empty fails.
                            if (finalizeOrderActivity.multiSelectDropdowns.get(arrayList.get(i2).areaId) != null && finalizeOrderActivity.multiSelectDropdowns.containsKey(arrayList.get(i2).areaId) && finalizeOrderActivity.multiSelectDropdowns.get(arrayList.get(i2).areaId).getSelectedText().equalsIgnoreCase("")) {
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select) + " " + arrayList.get(i2).cityId);
                                break;
                            }
                            fieldsValid = true;
                        }
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("RangeTextfield") && arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                        // The range must exist in rangeTextFields, as it is dereferenced directly.
                        // Null sides are skipped, and a side counts as empty after trimming, so "
                        // " is empty.
                        EditTextRange editTextRange = finalizeOrderActivity.rangeTextFields.get(arrayList.get(i2).areaId);
                        // The per-side errors are set first, then an unfilled range stops
                        // validation.
                        if (editTextRange.fromField != null && editTextRange.fromField.getText().toString().trim().isEmpty()) {
                            editTextRange.fromField.setError(finalizeOrderActivity.getString(R.string.error_value_required));
                            editTextRange.fromField.requestFocus();
                        }
                        // When both sides are empty, both get errors, and focus ends on the to
                        // field because it is requested last.
                        if (editTextRange.toField != null && editTextRange.toField.getText().toString().trim().isEmpty()) {
                            editTextRange.toField.setError(finalizeOrderActivity.getString(R.string.error_value_required));
                            editTextRange.toField.requestFocus();
                        }
                        if (!editTextRange.isFilled()) {
                            break;
                        }
                        fieldsValid = editTextRange.isFilled();
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("RangeDropdown") && arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                        SpinnerRange spinnerRange = finalizeOrderActivity.rangeDropdowns.get(arrayList.get(i2).areaId);
                        // When the range is not valid, the message names the first unresolved
                        // side: first a from spinner that is missing or still on "From", then a to
                        // spinner that is missing or still on "To".
                        if (!spinnerRange.isSelectionValid()) {
                            AdapterView fromSpinner = spinnerRange.fromSpinner;
                            // Each spinner's selected item is compared with its "From" or "To"
                            // placeholder to tell an untouched side from a chosen one.
                            if (fromSpinner != null && !fromSpinner.getSelectedItem().equals("From")) {
                                AdapterView toSpinner = spinnerRange.toSpinner;
                                if (toSpinner != null && !toSpinner.getSelectedItem().equals("To")) {
                                    // Both sides are chosen yet the range is invalid; validation
                                    // stops with a message.
                                    ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, "Please select a valid " + arrayList.get(i2).cityId);
                                    break;
                                }
                                // The from side is chosen but the to side is missing or still on
                                // "To", so the toast asks for the to value.
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select) + " " + arrayList.get(i2).cityId + finalizeOrderActivity.getString(R.string.title_to_value));
                                break;
                            }
                            // The from spinner is missing or still on "From", so the toast asks
                            // for the from value.
                            ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select) + " " + arrayList.get(i2).cityId + finalizeOrderActivity.getString(R.string.title_from_value));
                            break;
                        }
                        fieldsValid = true;
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("Datepicker")) {
                        if (arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            // The date text counts as unset when it is empty or contains "select"
                            // in any case; e.g. a placeholder "Select Date" fails.
                            if (finalizeOrderActivity.dateDisplayViews.get(arrayList.get(i2).areaId).getText().toString().equalsIgnoreCase("") || finalizeOrderActivity.dateDisplayViews.get(arrayList.get(i2).areaId).getText().toString().toLowerCase().contains("select")) {
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, finalizeOrderActivity.getString(R.string.title_select_date) + arrayList.get(i2).cityId);
                                break;
                            }
                            fieldsValid = true;
                        }
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("MultiselectDropdownListview")) {
                        if (arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            MultiSelection multiSelection = finalizeOrderActivity.multiSelectListviews.get(arrayList.get(i2).areaId);
                            // Any missing link, from the map entry down to its names list, is
                            // treated the same as no item added.
                            if (multiSelection == null || multiSelection.listview == null || multiSelection.names == null || multiSelection.names.isEmpty()) {
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, "Please add at least one " + arrayList.get(i2).cityId);
                                break;
                            }
                            fieldsValid = true;
                        }
                    } else if (arrayList.get(i2).priceTo.equalsIgnoreCase("SingleSelectDropdownListview")) {
                        if (arrayList.get(i2).priceFrom.equalsIgnoreCase("1")) {
                            SingleSelection selectedItem = finalizeOrderActivity.singleSelectViews.get(arrayList.get(i2).areaId);
                            // A missing entry, view or name, or an empty name, means nothing was
                            // chosen.
                            if (selectedItem == null || selectedItem.view == null || selectedItem.name == null || selectedItem.name.isEmpty()) {
                                ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, "Please select " + arrayList.get(i2).cityId);
                                break;
                            }
                            fieldsValid = true;
                        }
                    } else if (arrayList.get(i2).priceFrom.equalsIgnoreCase("0")) {
                        fieldsValid = true;
                    }
                }
                // A field that matches no branch, or is optional, simply moves on to the next
                // index.
                i2++;
                continue;
            }
            // all fields passed; a required visiting card needs a front or back image
            String str4 = finalizeOrderActivity.visitingCardRequired;
            // Only the string "1", in any case, makes the card required; null or any other value
            // skips the image check.
            if (str4 != null && str4.equalsIgnoreCase("1")) {
                ImagePickerState imagePickerState = finalizeOrderActivity.visitingCardMap.get("visiting_card");
                // The "visiting_card" entry is read without a null check, so it must exist. Any
                // one of four sources satisfies the card; e.g. an order with only backCardPath set
                // passes.
                if (imagePickerState.frontUri == null && imagePickerState.backUri == null && finalizeOrderActivity.frontCardPath.isEmpty() && finalizeOrderActivity.backCardPath.isEmpty()) {
                    ThemeColors.showToast(finalizeOrderActivity, Toast.LENGTH_LONG, "Please select Visiting card");
                } else {
                    isValid = true;
                }
            } else {
                // Without a required visiting card, reaching here means every checked field
                // passed, so the order is valid.
                isValid = true;
            }
            // Leaves the loop after the final check, whatever its outcome.
            break;
        }

        // Submission happens only from here, so every failed check above ends without sending the
        // order.
        if (isValid) {
            FinalizeOrderActivity.submitOrder(finalizeOrderActivity);
        }
    }
}
