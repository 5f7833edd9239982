/*
 * Turns a click on the profile form's submit button into a checked update. It first collects a
 * parameter name, taken from areaId, for every form field except those typed Label or ProfilePic.
 * It then walks the same fields in order and appends one value per handled field to
 * editProfile.paramValues. The first field that fails shows an error and stops the walk. After a
 * full pass, any picked images are uploaded and EditProfile.submitUpdate runs from the upload
 * callback; with nothing to upload it runs at once. paramNames and paramValues are rebuilt on each
 * click and left on the EditProfile.
 */
package com.evravan.jewelflowpro.feature_account;

import android.net.Uri;
import android.widget.Toast;

import dates.DateFormatter;

/** Validates all form fields, handles image upload via AWS, then submits the profile update. */
public final class EditProfileSubmitListener implements android.view.View.OnClickListener {

    /**
     * Screen whose form description, input views, selections and parameter lists this listener
     * reads and overwrites.
     */
    public final EditProfile editProfile;

    public EditProfileSubmitListener(EditProfile editProfile) {
        this.editProfile = editProfile;
    }

    @Override
    public final void onClick(android.view.View view) {
        // valid is false only after a break from the walk below, because every failing branch sets
        // it false just before breaking.
        boolean valid;
        // Fresh lists on every click, so nothing from an earlier failed attempt carries over.
        editProfile.paramNames = new java.util.ArrayList<>();
        editProfile.paramValues = new java.util.ArrayList<>();

        int i = 0;
        while (i < editProfile.formFields.size()) {
            com.evravan.jewelflowpro.common.models.FilterParams filterParams = editProfile.formFields.get(i);
            // The field type is held in priceTo and the parameter key in areaId. Label and
            // ProfilePic get no name here, and the walk below adds no value for them either, so
            // those types leave both lists unchanged.
            if (!filterParams.priceTo.equalsIgnoreCase("Label")
                    && !filterParams.priceTo.equalsIgnoreCase("ProfilePic")) {
                editProfile.paramNames.add(filterParams.areaId);
            }
            i++;
        }

        int j = 0;
        valid = true;
        // j indexes formFields in form order and the final else leaves once every field has
        // passed. A break in any branch stops at the first invalid field, so only that field is
        // flagged.
        while (true) {
            if (j < editProfile.formFields.size()) {
                // priceFrom "1" marks a text field as required; the "0" branch further down
                // handles optional ones and accepts blanks.
                if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Textfield")
                        && editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("1")) {
                    // Text fields whose keyword is email are checked for emptiness first, then
                    // against the platform's EMAIL_ADDRESS pattern.
                    if (editProfile.formFields.get(j).keyword.equalsIgnoreCase("email")) {
                        String emailValue = editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString();
                        if (emailValue == null || emailValue.equals("")) {
                            com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText editText = editProfile.textFields.get(
                                    editProfile.formFields.get(j).areaId);
                            // The helper receives the message prefix, the field's cityId, the
                            // view, the field list and index j. The object it returns supplies the
                            // areaId of the view that takes focus.
                            editProfile.textFields.get(app.account.callbacks.SwitchTask
                                    .appendAndSetError(new StringBuilder().append(editProfile.getString(2131952645)).append(" "),
                                            editProfile.formFields.get(j).cityId, editText, editProfile.formFields, j).areaId)
                                    .requestFocus();
                            valid = false;
                            break;
                        }
                        if (android.util.Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                            // A matching address is added exactly as typed, with no trimming.
                            editProfile.paramValues.add(emailValue);
                        } else {
                            editProfile.textFields.get(editProfile.formFields.get(j).areaId).setError(
                                    editProfile.getString(2131952354));
                            editProfile.textFields.get(editProfile.formFields.get(j).areaId).requestFocus();
                            valid = false;
                            break;
                        }
                    } else {
                        // Other required text fields fail when isMaterialEditTextEmpty reports the
                        // view as empty, and they use the same error-and-focus path as an empty
                        // email.
                        if (editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString() == null
                                || app.style.SwitchCallback.isMaterialEditTextEmpty(
                                        editProfile.textFields.get(editProfile.formFields.get(j).areaId))) {
                            com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText editText = editProfile.textFields.get(
                                    editProfile.formFields.get(j).areaId);
                            editProfile.textFields.get(app.account.callbacks.SwitchTask
                                    .appendAndSetError(new StringBuilder().append(editProfile.getString(2131952645)).append(" "),
                                            editProfile.formFields.get(j).cityId, editText, editProfile.formFields, j).areaId)
                                    .requestFocus();
                            valid = false;
                            break;
                        }
                        if (editProfile.formFields.get(j).areaId.equalsIgnoreCase("full_name")) {
                            editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString();
                        }
                        // The text is added as typed.
                        editProfile.paramValues.add(editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString());
                        valid = true;
                    }
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Textfield")
                        && editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("0")) {
                    // An optional text field always adds an entry, an empty string when blank, so
                    // it still holds its place in the value list.
                    if (editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString() != null
                            && !app.style.SwitchCallback.isMaterialEditTextEmpty(
                                    editProfile.textFields.get(editProfile.formFields.get(j).areaId))) {
                        editProfile.paramValues.add(editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString());
                    } else {
                        editProfile.paramValues.add("");
                    }
                    valid = true;
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Country")) {
                    if (editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("1")) {
                        // A required country needs a non-empty selectedCountry; the error appears
                        // as a long toast, not on a view.
                        if (editProfile.selectedCountry == null || editProfile.selectedCountry.isEmpty()) {
                            app.theme.ThemeColors.showToast(editProfile, Toast.LENGTH_LONG, editProfile.getString(2131952673));
                            valid = false;
                            break;
                        }
                        editProfile.paramValues.add(editProfile.selectedCountry);
                    } else {
                        // An optional country sends selectedCountry unchecked, so it may be null
                        // or empty.
                        editProfile.paramValues.add(editProfile.selectedCountry);
                    }
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("State")) {
                    if (editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("1")) {
                        // State and City also treat "0" as no selection, unlike Country.
                        if (editProfile.selectedState == null || editProfile.selectedState.isEmpty()
                                || editProfile.selectedState.equalsIgnoreCase("0")) {
                            app.theme.ThemeColors.showToast(editProfile, Toast.LENGTH_LONG, editProfile.getString(2131952681));
                            valid = false;
                            break;
                        }
                        editProfile.paramValues.add(editProfile.selectedState);
                    } else {
                        editProfile.paramValues.add(editProfile.selectedState);
                    }
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("City")) {
                    if (editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("1")) {
                        if (editProfile.defaultCity == null || editProfile.defaultCity.isEmpty()
                                || editProfile.defaultCity.equalsIgnoreCase("0")) {
                            app.theme.ThemeColors.showToast(editProfile, Toast.LENGTH_LONG, editProfile.getString(2131952672));
                            valid = false;
                            break;
                        }
                        editProfile.paramValues.add(editProfile.defaultCity);
                    } else {
                        editProfile.paramValues.add(editProfile.defaultCity);
                    }
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Currency")) {
                    // Currency and Dropdown values are never checked, whatever priceFrom says; a
                    // dropdown sends the string form of its selected item.
                    editProfile.paramValues.add(editProfile.selectedCurrency);
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Dropdown")) {
                    editProfile.paramValues.add(
                            editProfile.dropdownViews.get(editProfile.formFields.get(j).areaId).getSelectedItem().toString());
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Datepicker")) {
                    if (editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("1")) {
                        // A date counts as unset when its view text is empty or contains "select"
                        // in any case; for example, text "Select Date" fails. The toast text ends
                        // with the field's cityId.
                        if (editProfile.dateViews.get(editProfile.formFields.get(j).areaId).getText().toString().equalsIgnoreCase("")
                                || editProfile.dateViews.get(editProfile.formFields.get(j).areaId).getText().toString().toLowerCase()
                                        .contains("select")) {
                            app.theme.ThemeColors.showToast(editProfile, Toast.LENGTH_LONG,
                                    editProfile.getString(2131952682) + editProfile.formFields.get(j).cityId);
                            valid = false;
                            break;
                        }
                        editProfile.paramValues.add(editProfile.dateViews.get(editProfile.formFields.get(j).areaId).getText().toString());
                    } else {
                        // An optional unset date sends an empty string instead of the view's text.
                        if (editProfile.dateViews.get(editProfile.formFields.get(j).areaId).getText().toString().equalsIgnoreCase("")
                                || editProfile.dateViews.get(editProfile.formFields.get(j).areaId).getText().toString().toLowerCase()
                                        .contains("select")) {
                            editProfile.paramValues.add("");
                        } else {
                            editProfile.paramValues.add(editProfile.dateViews.get(editProfile.formFields.get(j).areaId).getText().toString());
                        }
                    }
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("Telephone")) {
                    // Telephone fields are treated as required whatever priceFrom says, and they
                    // are checked against the screen's countryNameCode.
                    String phone = editProfile.textFields.get(editProfile.formFields.get(j).areaId).getText().toString();
                    if (phone == null || phone.equals("")) {
                        com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText editText = editProfile.textFields.get(
                                editProfile.formFields.get(j).areaId);
                        editProfile.textFields.get(app.account.callbacks.SwitchTask
                                .appendAndSetError(new StringBuilder().append(editProfile.getString(2131952645)).append(" "),
                                        editProfile.formFields.get(j).cityId, editText, editProfile.formFields, j).areaId)
                                .requestFocus();
                        valid = false;
                        break;
                    }
                    // A number that passes isValidNumber is sent in the form normalizeNumber
                    // returns, not as typed.
                    if (DateFormatter.isValidNumber(phone, editProfile.countryNameCode)) {
                        editProfile.paramValues.add(DateFormatter.normalizeNumber(phone, editProfile.countryNameCode));
                    } else {
                        editProfile.textFields.get(editProfile.formFields.get(j).areaId).setError(editProfile.getString(2131952018));
                        editProfile.textFields.get(editProfile.formFields.get(j).areaId).requestFocus();
                        valid = false;
                        break;
                    }
                } else if (editProfile.formFields.get(j).priceTo.equalsIgnoreCase("ProfilePic")) {
                    // ProfilePic fields add no value; the only check is that a required picture
                    // has a uri in the ImageItem stored in fieldHolders under its areaId.
                    com.evravan.jewelflowpro.common.models.ImageItem imgItem = editProfile.fieldHolders.get(editProfile.formFields.get(j).areaId);
                    if (editProfile.formFields.get(j).priceFrom.equalsIgnoreCase("1") && imgItem.uri == null) {
                        app.theme.ThemeColors.showToast(editProfile, Toast.LENGTH_LONG,
                                editProfile.getString(2131952668) + " " + editProfile.formFields.get(j).cityId);
                        valid = false;
                        break;
                    }
                    valid = true;
                }
                j++;
            } else {
                break;
            }
        }

        // Reached with valid true only when the walk ran past the last field without a break.
        if (valid) {
            java.util.ArrayList<com.evravan.jewelflowpro.common.models.ImageRequest> imageRequests = new java.util.ArrayList<>();
            // Each holder with a uri becomes one upload request; holders whose uri is null are
            // skipped.
            for (java.util.Map.Entry<String, com.evravan.jewelflowpro.common.models.ImageItem> entry :
                    editProfile.fieldHolders.entrySet()) {
                if (entry.getValue().uri != null) {
                    imageRequests.add(new com.evravan.jewelflowpro.common.models.ImageRequest(
                            entry.getValue().uri, entry.getValue(), 0));
                }
            }
            // The loader opens before either path and is not closed in this method.
            app.theme.LoadingDialogManager.getInstance().showLoader(editProfile);
            if (imageRequests.size() > 0) {
                // Only onUploadComplete acts, by starting the profile submit; start and progress
                // events are ignored.
                transfer.UploadCallback uploadListener = new transfer.UploadCallback() {
                    @Override
                    public void onUploadStart() {
                    }

                    @Override
                    public void onProgress(int completed, int remaining) {
                    }

                    @Override
                    public void onUploadComplete() {
                        EditProfile.submitUpdate(EditProfileSubmitListener.this.editProfile);
                    }
                };

                for (com.evravan.jewelflowpro.common.models.ImageRequest imageRequest : imageRequests) {
                    // The target name joins profile_picture_, the current time as
                    // yyyy-MM-dd-HH:mm:ss, an underscore, the session's unique id and .jpeg.
                    StringBuilder filename = app.components.ComponentFactory
                            .startBuilder("profile_picture_",
                                    DateFormatter.format("yyyy-MM-dd-HH:mm:ss", java.util.Calendar.getInstance()), "_");
                    // The AccountSession singleton is created on demand so that getUniqueId has an
                    // instance to read.
                    if (app.ui.AccountSession.instance == null) {
                        app.ui.AccountSession.instance = new app.ui.AccountSession();
                    }
                    String uniqueId = app.ui.AccountSession.getUniqueId();
                    String targetFile = filename.append(uniqueId).append(".jpeg").toString();
                    // The upload folder is the configured baseUrl with /profile_picture joined on
                    // by appendPair.
                    String awsPath = app.style.SwitchCallback
                            .appendPair(new StringBuilder(), app.ui.AppConfig.getInstance().baseUrl, "/profile_picture");

                    // Each task gets its own ImageUploadCallback, but all of them share the full
                    // request list and the single uploadListener.
                    uploader.UploadTask uploadTask = new uploader.UploadTask(
                            editProfile,
                            new app.account.callbacks.ImageUploadCallback(imageRequest, targetFile, imageRequests, uploadListener));
                    Uri uploadUri = imageRequest.uri;
                    uploader.UploadTask.start(uploadTask, awsPath, targetFile, uploadUri);
                }
            } else {
                // With no images to upload, the update is submitted at once.
                EditProfile.submitUpdate(editProfile);
            }
        }
    }
}
