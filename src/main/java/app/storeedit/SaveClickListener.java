/*
 * Validates the store edit form, then submits it, uploading new logos first. onClick recreates the
 * activity's value lists and walks formFields in order, adding one value per recognised field
 * type. It stops with an error on the first required field that is invalid. Local logos are then
 * named and queued for upload with one shared SubmitRequest callback; when no logo is local,
 * submitForm is called directly. A loader is shown before either path.
 */
package app.storeedit;

import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;
import java.util.Locale;

import app.account.callbacks.SubmitRequest;
import dates.DateFormatter;
import app.keys.KeyNames;
import uploader.UploadFactory;
import uploader.UploadTask;
import app.text.StringHelper;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.transfer.UploadListener;
import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.upload.AwsS3UploadDetail;
import checks.Preconditions;

public final class SaveClickListener implements View.OnClickListener {

    public final StoreEdit the;

    public SaveClickListener(StoreEdit activity) {
        this.the = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both lists are recreated on every tap, so values from an earlier failed attempt are not
        // carried over; fieldKeys is not filled in this method.
        the.fieldKeys = new ArrayList<>();
        the.fieldValues = new ArrayList<>();

        // At least one logo is required before any field is checked.
        if (the.logoItems.size() == 0) {
            ThemeColors.showToast(the, Toast.LENGTH_LONG, "Please select image");
            return;
        }

        // For each field, priceTo is compared with a control type name, and priceFrom "1" makes
        // the field required. areaId is the key into the activity's textFields, spinners and
        // datePickers maps, and cityId is appended to some error messages. A field whose type
        // matches none of the names adds nothing, so fieldValues holds one entry per recognised
        // field, in formFields order.
        for (int i=0; i<the.formFields.size(); i++){

            // Required text fields must be non-empty, and one whose keyword is "email" must also
            // match Android's email address pattern.
            if ((the.formFields.get(i).priceTo.equalsIgnoreCase("Textfield")) && (the.formFields.get(i).priceFrom.equalsIgnoreCase("1"))){
                if (the.formFields.get(i).keyword.equalsIgnoreCase("email")){
                    String email = the.textFields.get(the.formFields.get(i).areaId).getText().toString();
                    if (email == null || email.equals("")){
                        the.textFields.get(the.formFields.get(i).areaId).setError(the.getString(2131952645)+" "+the.formFields.get(i).cityId);
                        the.textFields.get(the.formFields.get(i).areaId).requestFocus();
                        return;
                    }else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                        the.textFields.get(the.formFields.get(i).areaId).setError(the.getString(2131952354));
                        the.textFields.get(the.formFields.get(i).areaId).requestFocus();
                        return;
                    }
                    the.fieldValues.add(email);
                }else {
                    if (the.textFields.get(the.formFields.get(i).areaId).getText().toString() == null || SwitchCallback.isMaterialEditTextEmpty(the.textFields.get(the.formFields.get(i).areaId))){
                        the.textFields.get(the.formFields.get(i).areaId).setError(the.getString(2131952645)+" "+the.formFields.get(i).cityId);
                        the.textFields.get(the.formFields.get(i).areaId).requestFocus();
                        return;
                    }else {
                        if (the.formFields.get(i).areaId.equalsIgnoreCase("full_name")){
                            the.textFields.get(the.formFields.get(i).areaId).getText().toString();

                        }
                        the.fieldValues.add(the.textFields.get(the.formFields.get(i).areaId).getText().toString());
                    }
                }

            }else if ((the.formFields.get(i).priceTo.equalsIgnoreCase("Textfield")) && (the.formFields.get(i).priceFrom.equalsIgnoreCase("0"))){
                if (the.textFields.get(the.formFields.get(i).areaId).getText().toString() != null && !SwitchCallback.isMaterialEditTextEmpty(the.textFields.get(the.formFields.get(i).areaId))){

                    the.fieldValues.add(the.textFields.get(the.formFields.get(i).areaId).getText().toString());
                }else {
                    the.fieldValues.add("");
                }
            }else if ((the.formFields.get(i).priceTo.equalsIgnoreCase("Country"))){

                // A Country field is checked only when required. An optional one adds
                // selectedCountry as it stands, even when it is null or empty, and unlike state
                // and city, "0" is not treated as unselected here.
                if (the.formFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    if (the.selectedCountry == null || the.selectedCountry.isEmpty()){
                        ThemeColors.showToast(the, Toast.LENGTH_LONG, the.getString(2131952673));
                        return;
                    }else {
                        the.fieldValues.add(the.selectedCountry);
                    }
                }else {
                    the.fieldValues.add(the.selectedCountry);
                }

            }else if (the.formFields.get(i).priceTo.equalsIgnoreCase("State")){


                if (the.formFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // "0" is the placeholder id that StateListCallback puts first in the list, so
                    // it counts as no selection.
                    if (the.selectedState == null || the.selectedState.isEmpty() || the.selectedState.equalsIgnoreCase("0")){
                        ThemeColors.showToast(the, Toast.LENGTH_LONG, the.getString(2131952681));
                        return;
                    }else {
                        the.fieldValues.add(the.selectedState);
                    }
                }else {
                    the.fieldValues.add(the.selectedState);
                }
            }else if ((the.formFields.get(i).priceTo.equalsIgnoreCase("City"))){

                if (the.formFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // "0" is the placeholder id that CityListCallback puts first, so it counts as
                    // no selection.
                    if (the.selectedCity == null || the.selectedCity.isEmpty() || the.selectedCity.equalsIgnoreCase("0")){
                        ThemeColors.showToast(the, Toast.LENGTH_LONG, the.getString(2131952672));
                        return;
                    }else {
                        the.fieldValues.add(the.selectedCity);
                    }
                }else {
                    the.fieldValues.add(the.selectedCity);
                }

            }else if ((the.formFields.get(i).priceTo.equalsIgnoreCase("Dropdown"))){

                // Dropdowns are not validated; the text of the selected item is added.
                the.fieldValues.add(the.spinners.get(the.formFields.get(i).areaId).getSelectedItem().toString());

            }else if ((the.formFields.get(i).priceTo.equalsIgnoreCase("Datepicker"))){

                if (the.formFields.get(i).priceFrom.equalsIgnoreCase("1")) {
                    // A date counts as missing when its text is blank or contains "select" in any
                    // case, so placeholder text with that word does not pass as a date.
                    if (the.datePickers.get(the.formFields.get(i).areaId).getText().toString().equalsIgnoreCase("") ||
                            the.datePickers.get(the.formFields.get(i).areaId).getText().toString().toLowerCase().contains("select")){

                        ThemeColors.showToast(the, Toast.LENGTH_LONG, the.getString(2131952682)+the.formFields.get(i).cityId);
                        return;
                    }else {
                        the.fieldValues.add(the.datePickers.get(the.formFields.get(i).areaId).getText().toString());
                    }
                }else {
                    // An optional date that is missing adds an empty string.
                    if (the.datePickers.get(the.formFields.get(i).areaId).getText().toString().equalsIgnoreCase("") ||
                            the.datePickers.get(the.formFields.get(i).areaId).getText().toString().toLowerCase().contains("select")){

                        the.fieldValues.add("");
                    }else {
                        the.fieldValues.add(the.datePickers.get(the.formFields.get(i).areaId).getText().toString());
                    }
                }

            }else if (the.formFields.get(i).priceTo.equalsIgnoreCase("Telephone")) {

                // Phone numbers are never required. A non-empty one must pass isValidNumber for
                // phoneCountryCode, and the value added is normalizeNumber's result for that code,
                // even when the field is blank.
                String phone = the.textFields.get(the.formFields.get(i).areaId).getText().toString();
                if (phone != null && phone.length() > 0 && !DateFormatter.isValidNumber(phone, the.phoneCountryCode)){
                    the.textFields.get(the.formFields.get(i).areaId).setError(the.getString(2131952018));
                    the.textFields.get(the.formFields.get(i).areaId).requestFocus();
                    return;
                }
                the.fieldValues.add(DateFormatter.normalizeNumber(phone, the.phoneCountryCode));

            }
        }


        ArrayList<AwsS3UploadDetail> uploadItems = new ArrayList<>();
        StringBuilder logoNamesBuilder = new StringBuilder();

        // Only local logos are uploaded; logos already on the server are skipped here.
        for (int i = 0; i < the.logoItems.size(); i++) {
            if (the.logoItems.get(i).isLocal) {
                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                // The file name takes the form "android_<user_id>-<session id>.jpeg", with the
                // user id read from the user preferences and the session id taken from
                // AccountSession.
                String imageName = "android"
                        + "_" +
                        UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id")
                        + "-" + AccountSession.getSessionId()
                        + ".jpeg";

                // Every name is followed by "@@", so two local logos give "a.jpeg@@b.jpeg@@". This
                // joined string is what SubmitRequest receives.
                logoNamesBuilder.append(imageName).append("@@");

                Uri uri = the.logoItems.get(i).getUri();
                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                // The bucket name comes from the app settings. When the unified-bucket setting is
                // "1", it becomes "<bucket>/<company>", using the lower-cased company string,
                // before "/store_locator" is added.
                String bucket = AppConfig.getInstance().settings.get("jewelkam_bucket_name");
                String company = "DEMOCO".toLowerCase(Locale.ROOT);

                // A shared bucket keeps each company's files in its own sub folder
                if (Preconditions.areEqual(AppConfig.getInstance().settings.get("unified_jewelkam_bucket"), "1")) {
                    bucket = StringHelper.concat(bucket, "/", company);
                }
                String folderPath = KeyNames.buildPath(bucket, "/store_locator");
                uploadItems.add(new AwsS3UploadDetail(uri, imageName, folderPath));
            }
        }

        String logoNames = logoNamesBuilder.toString();

        // The loader is shown before the branch, so it covers both the upload path and the direct
        // submit.
        LoadingDialogManager.getInstance().showLoader(the);

        // logoNames is non-empty exactly when at least one logo was local, because each local logo
        // appends a name.
        if (logoNames != null && !logoNames.isEmpty()) {
            // A single SubmitRequest, with request code 22 and the joined names, is shared by
            // every upload. Each listener is also given the whole uploadItems list along with its
            // own item.
            SubmitRequest callback = new SubmitRequest(22, the, logoNames);

            for (AwsS3UploadDetail item : uploadItems) {
                UploadListener listener = UploadFactory.create(callback, item, uploadItems, false);
                UploadTask uploadTask = new UploadTask(the, listener);
                // Each upload starts with the item's folder path, its file name and its local Uri.
                UploadTask.start(uploadTask, item.getAwsPath(), item.getFileName(), item.getUri());
            }
        } else {
            // With no local images, only the first existing image's file name is submitted.
            String logoNames1 = "";
            // logoItems cannot be empty here, because of the return at the top of onClick, so the
            // first item's name is always used.
            if (the.logoItems.size() > 0) {
                logoNames1 = the.logoItems.get(0).name;
            }
            the.submitForm(logoNames1);
        }
    }
}
