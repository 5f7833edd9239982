/*
 * Handles every click for several screens in one listener: `kind` picks the action and `target` is
 * cast to the object that action needs. Most kinds forward the click to one call, such as
 * dismissing a dialog or sheet, running an action, submitting a picker selection or opening the
 * gallery. Kind 5 checks a multi-order form field by field and then starts one upload per attached
 * image. Kind 6 checks a filter form, rebuilds the activity's list of selected filter values and
 * returns that list as the activity result. In both forms, each field's descriptor gives its
 * control type, key, label and a flag set to "1" when the field must be filled; the on-screen
 * control is found in a map on the activity by the field's key.
 */
package app.ui.click;

import app.ui.AccountSession;
import app.ui.AppConfig;

import app.theme.LoadingDialogManager;

import app.theme.ThemeColors;

import action.ActionHandler;



import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.picker.OptionPicker;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DateRangeControl;
import com.evravan.jewelflowpro.common.models.EditTextRange;
import com.evravan.jewelflowpro.common.models.EditTextSpinnerPair;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.common.models.SelectionResult;
import com.evravan.jewelflowpro.common.models.SpinnerRange;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import app.upload.AwsS3UploadDetail;

import app.kam.handlers.MultipleOrderCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import media.MediaBucket;

import app.transfer.UploadListener;

import uploader.UploadFactory;

import uploader.UploadTask;

import imagepicker.DetailsFragment;

import app.media.picker.JfImagePickerBottomSheet;

import dialogs.ListSheetFragment;


/**
 * Each instance is bound to one target and one kind when it is created, so one class can serve
 * many buttons; a kind whose expected type does not match the target's real type fails with a
 * ClassCastException at click time.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 6 have their own cases and any other value dismisses an
     * AlertDialog.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and acts on; its required type depends on kind, for example
     * CreateKamMultiOrderActivity for 5 and KamFilterActivity for 6.
     */
    public final Object target;

    /**
     * Stores the pair as given; nothing is checked until a click arrives.
     */
    public ActionClickListener(Object target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs the action chosen by kind against target; each case casts target to its own type, so
     * kind and target must be paired correctly by whoever creates the listener.
     */
    @Override
    public final void onClick(View view) {

        // Local copy of target used by every case's cast.
        Object t = target;
        switch (kind) {

            // Kind 0 closes a ShareImageDialog.
            case 0: {

                ShareImageDialog dlg = ((ShareImageDialog) t);
                dlg.dismiss();break;
            }

            // Kind 1 runs the handler's action; the result depends entirely on the ActionHandler
            // given.
            case 1: {

                ActionHandler handler = ((ActionHandler) t);
                handler.performAction();break;
            }

            case 2: {

                // Kind 2 reaches into the picker activity's fragment and asks it to submit the
                // current selection; the fragment field must already be set when the click
                // arrives.
                ImagePickerActivity activity = (ImagePickerActivity) t;
                DetailsFragment fragment = activity.imagePickerFragment;
                fragment.submitSelection();break;
            }

            case 3: {

                // Kind 3 closes a list bottom sheet.
                ListSheetFragment fragment = (ListSheetFragment) t;
                fragment.dismiss();break;
            }

            case 4: {

                // Kind 4 asks the image picker bottom sheet to open the gallery.
                JfImagePickerBottomSheet sheet = (JfImagePickerBottomSheet) t;
                sheet.launchGallery();break;
            }

            case 5: {

                CreateKamMultiOrderActivity activity = (CreateKamMultiOrderActivity) t;
                // Kind 5 disables the activity's buttons first so a second tap cannot start a
                // second submit; they are turned back on only when validation fails, further down.
                activity.setButtonsEnabled(false);

                // Default fields come first, then general fields, so the default ones are checked
                // first and the first failing default field is the one reported.
                ArrayList<FilterParams> allFields = new ArrayList<>(kotlin.collections.CollectionsKt.plus(activity.defaultFields, activity.generalFields));
                ArrayList<MediaBucket> orderItems = activity.getOrderItems();

                // Stays true until a check fails; one failure ends the loop and skips the upload.
                boolean isValid = true;
                // An order with no items fails at once with a toast, and no field is checked.
                if (orderItems.isEmpty()) {
                    isValid = false;
                    ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                            "Please add at least one item");
                } else {

                    // MAIN VALIDATION LOOP
                    for (FilterParams param : allFields) {
                        // A field whose hasImage is false is never checked, whatever its other
                        // settings.
                        if (!param.hasImage) continue;
                        // Only fields whose priceFrom equals "1", ignoring case, must be filled;
                        // any other value skips the field entirely in this screen.
                        if (!kotlin.text.StringsKt.equals(param.priceFrom, "1", true)) continue;

                        // priceTo holds the control type, lower-cased so "TextField" and
                        // "textfield" match the same case; a type matching no case passes without
                        // a check.
                        String type = param.priceTo.toLowerCase(Locale.ROOT);
                        switch (type) {

                            case "textfield": {
                                // Text inputs are looked up by areaId; a field with no input in
                                // the map fails with no message shown.
                                AppCompatEditText editText = activity.textFields.get(param.areaId);
                                if (editText == null) { isValid = false; break; }

                                String label = param.cityId;
                                String validationType = param.keyword.toLowerCase(Locale.ROOT);
                                // cityId serves as the label in messages and keyword chooses any
                                // extra format check, such as email or mobile.
                                String value = String.valueOf(editText.getText());
                                // An empty value fails first, so the format checks below only run
                                // on non-empty text.
                                if (value.isEmpty()) {

                                    // The message is the "enter" string, a space and the label,
                                    // shown on the input itself, which also takes focus.
                                    editText.setError(activity.getString(R.string.enter) + " " + label);
                                    editText.requestFocus();
                                    isValid = false;
                                } else if (validationType.equals("email_send_mail")
                                        && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                                    editText.setError(activity.getString(R.string.invalid_email_address));
                                    editText.requestFocus();
                                    isValid = false;
                                } else if (validationType.equals("mobile_number")) {
                                    String number = String.valueOf(editText.getText());
                                    Pattern pattern = Pattern.compile("[0-9]+");
                                    // A mobile number must be digits only and exactly 10 long:
                                    // "9876543210" passes, "987654321" fails on length and "98765
                                    // 4321" fails on the space.
                                    if (!pattern.matcher(number).matches() || number.length() != 10) {

                                        editText.setError(activity.getString(R.string.invalid_mobile_number2));
                                        editText.requestFocus();
                                        isValid = false;
                                    }
                                }
                                break;

                            } case "behalf_client_id":{

                                // The behalf client choice is read from the activity's
                                // selectedClientCompanyId.
                                String selectedClient = activity.selectedClientCompanyId;

                                // Both "0" and an empty string count as no choice made.
                                if(Objects.equals(selectedClient,"0") || selectedClient.length() == 0){

                                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, "Please  select " + param.cityId);
                                    isValid = false;
                                }

                                break;            }
                          case "behalf_user_id":{

                                // In this screen the behalf user choice is read from
                                // selectedBehalfUserId.
                                String selectedUser = activity.selectedBehalfUserId;

                                // Same rule as the client field: "0" or empty means no user
                                // picked, and the toast names the field by its label.
                                if(Objects.equals(selectedUser,"0") || selectedUser.length() == 0){

                                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, "Please  select " + param.cityId);
                                    isValid = false;
                                }

                                break;

                            }
                            case "date_picker": {

                                // Dates are read from the activity's date fields by areaId; a
                                // missing view or empty text fails with no toast or error shown.
                                TextView dateTextView = activity.dateFields.get(param.areaId);
                                if (dateTextView == null || dateTextView.getText().toString().length() == 0) {
                                    isValid = false;
                                }
                                break;
                            }

                            case "dropdown": {
                                String fieldLabel = param.cityId;
                                String shortName = param.areaId;
                                // The key is lower-cased so "Distributor" and "distributor" go to
                                // the same branch.
                                String lowerShort = shortName.toLowerCase(Locale.ROOT);

                                // Distributor and retailer choices are checked against the ids
                                // held on the activity rather than against a view.
                                if (lowerShort.equals("distributor")) {
                                    if (activity.selectedDistributorId.length() == 0) {
                                        isValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                activity.getString(R.string.select) + " " + fieldLabel);
                                    }
                                } else if (lowerShort.equals("retailer")) {

                                    if (activity.selectedRetailerId.length() == 0) {
                                        isValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                activity.getString(R.string.select) + " " + fieldLabel);
                                    }
                                } else {

                                    // For any other dropdown, the app setting decides how the
                                    // choice is made; a missing setting becomes an empty string,
                                    // so no check is made.
                                    String rawMode = AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on");
                                    String mode = (rawMode != null) ? rawMode.toLowerCase(Locale.ROOT) : "";

                                    // Only with "button" or "buttonflow" (any case) is a choice
                                    // required here; in any other mode a dropdown passes without a
                                    // check.
                                    if (mode.equals("button") || mode.equals("buttonflow")) {

                                        // In button mode the field's OptionPicker must exist; the
                                        // break leaves only the switch, and the check after the
                                        // switch then ends the loop.
                                        OptionPicker group = activity.buttonPickerFields.get(param.areaId);
                                        if (group == null) {
                                            isValid = false;
                                            break;
                                        }

                                        // An empty selected text means no option is picked, so the
                                        // field fails with a toast naming it.
                                        String selectedItem = group.getSelectedText();

                                        if (selectedItem.length() == 0) {
                                            isValid = false;
                                            ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                    activity.getString(R.string.select) + " " + fieldLabel);
                                        }
                                    }
                                }
                                break;
                            }


                            case "quantity_with_unit": {
                                String quantityKey = param.areaId;
                                // Quantity fields are pairs of an input and a unit spinner; only
                                // the input is checked, so the unit choice is never validated
                                // here.
                                EditTextSpinnerPair pair = activity.quantityFields.get(quantityKey);
                                if (pair == null) {
                                    isValid = false;
                                    break;
                                }

                                String title = param.cityId;
                                AppCompatEditText editText = pair.input;
                                String value = String.valueOf(editText.getText());

                                // Only emptiness is checked: any non-empty text, even "0", passes.
                                if (value.length() == 0) {
                                    editText.setError(activity.getString(R.string.enter) + " " + title);
                                    editText.requestFocus();
                                    isValid = false;
                                }
                                break;
                            }

                            case "rangedropdown": {
                                // A range of two spinners found by areaId; a missing pair fails
                                // with no toast.
                                SpinnerRange rangeControl = activity.extendedSpinnerFields.get(param.areaId);
                                if (rangeControl == null) {

                                    isValid = false;
                                    break;
                                }

                                // The toast depends on which side is unset: if the From spinner
                                // shows something other than "From", the message asks for the To
                                // side; otherwise it asks for the From side.
                                if (!rangeControl.isSelectionValid()) {
                                    String title = param.cityId;
                                    AdapterView fromSpinner = rangeControl.fromSpinner;
                                    if (fromSpinner != null && !Objects.equals(fromSpinner.getSelectedItem(), "From")) {

                                        AdapterView toSpinner = rangeControl.toSpinner;
                                        // The To message is shown only when the To spinner is
                                        // missing or still on "To"; the field fails either way
                                        // once isSelectionValid returned false.
                                        if (toSpinner == null || Objects.equals(toSpinner.getSelectedItem(), "To")) {

                                            ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                    activity.getString(R.string.select) + " " + title + activity.getString(R.string.summary_to));
                                        }
                                    } else {
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                activity.getString(R.string.select) + " " + title + activity.getString(R.string.summary_from));
                                    }
                                    isValid = false;
                                }
                                break;
                            }

                            case "rangetextfield": {
                                // A range of two text inputs found by areaId; a missing pair fails
                                // with no message.
                                EditTextRange rangeTextControl = activity.rangeFields.get(param.areaId);
                                if (rangeTextControl == null) {
                                    isValid = false;
                                    break;
                                }

                                // When the range is not filled, each side that is missing or blank
                                // after trimming gets its own error, so one or both inputs may
                                // show a message.
                                if (!rangeTextControl.isFilled()) {
                                    AppCompatEditText fromField = rangeTextControl.fromField;
                                    if(fromField == null || kotlin.text.StringsKt.trim((CharSequence) String.valueOf(fromField.getText())).toString().length() == 0){

                                        if (fromField != null) {
                                            fromField.setError(activity.getString(R.string.enter_lowercase) + param.cityId);
                                        }
                                        if (fromField != null) {
                                            fromField.requestFocus();
                                        }
                                    }

                                    // The To side is handled after the From side, so when both are
                                    // blank the To input ends up with focus.
                                    AppCompatEditText toField = rangeTextControl.toField;
                                    if(toField == null || kotlin.text.StringsKt.trim((CharSequence) String.valueOf(toField.getText())).toString().length() == 0){

                                        if (toField != null) {
                                            toField.setError(activity.getString(2131952659) + param.cityId);
                                        }
                                        if (toField != null) {
                                            toField.requestFocus();
                                        }
                                    }
                                    // Fails whenever isFilled returned false, even if neither side
                                    // was found blank by the trim checks above.
                                    isValid = false;
                                }
                                break;
                            }

                            case "multiselectdropdown": {
                                // Multi-select fields share the button picker map with button-mode
                                // dropdowns, keyed by areaId.
                                OptionPicker picker = activity.buttonPickerFields.get(param.areaId);
                                if(picker == null){
                                    isValid = false;
                                    break;
                                }
                                // Only a picker set to multi-select is checked; a single-select
                                // picker in this case always passes.
                                if (picker.multiSelect) {
                                    Collection checkedItems = picker.checkedItems;
                                    if (checkedItems == null || checkedItems.isEmpty()) {
                                        isValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                "Please select at least one " + param.cityId);
                                    }
                                }
                                break;


                            }
                        }

                        // Stop at the first invalid field
                        if (!isValid) break;
                    }
                }

                // Reached either after every field passed or after the loop stopped at the first
                // failure.
                if (isValid) {
                    // A loading message is shown before uploads start.
                    LoadingDialogManager.getInstance().showMessage(activity, activity.getString(R.string.loading1));

                    ArrayList<MediaBucket> buckets = orderItems;
                    ArrayList<AwsS3UploadDetail> awsS3UploadDetailsList = new ArrayList<>();

                    for (MediaBucket bucket : buckets) {
                        // Each item holds its images in a map; the map's key becomes the upload's
                        // unique key and file name source.
                        Iterable<String> uniqueKeys = bucket.images.keySet();

                        for (String key : uniqueKeys) {
                            ImageItem2 image = bucket.images.get(key);
                            // Null entries are skipped, so an item can add fewer uploads than it
                            // has keys.
                            if (image == null) continue; // skip if null

                            Uri uri = image.getUri();
                            String uniqueKey = key;

                            // Ensure AccountSession instance is initialized
                            if (AccountSession.instance == null) {
                                // A shared session object is created on first need, before the
                                // upload folder is read from AccountSession.
                                AccountSession.instance = new AccountSession();
                            }

                            String awsPath = AccountSession.getUploadFolder();

                            // Every image is given the same folder from the session; two items
                            // with the same key would produce two details with the same key.
                            AwsS3UploadDetail detail = new AwsS3UploadDetail(uri, uniqueKey, awsPath, 0);
                            awsS3UploadDetailsList.add(detail);
                        }
                    }


                    ArrayList<AwsS3UploadDetail> multiImageDetails = awsS3UploadDetailsList;
                    // One callbacks object is shared by every upload started below, so all uploads
                    // report back to the same place.
                    MultipleOrderCallback callbacks = new MultipleOrderCallback(activity);
                    ArrayList<AwsS3UploadDetail> imageDetails = multiImageDetails;
                    // Passed unchanged to every listener as false.
                    boolean oneToOne = false;

                    // With no images at all, no task is created and completion is reported at
                    // once, so the order can still go through.
                    if (!multiImageDetails.isEmpty()) {

                        for (AwsS3UploadDetail imageDetail : multiImageDetails) {
                            AwsS3UploadDetail detail = imageDetail;

                            // Create an upload task for each image and start it
                            UploadListener listener = UploadFactory.createListener(
                                    callbacks,
                                    detail,
                                    imageDetails,
                                    oneToOne
                            );
                            // One task per image; all tasks start in this loop without waiting for
                            // one another, so they may finish in any order.
                            UploadTask task = new UploadTask(activity, listener);

                            Uri uri = detail.getUri();
                            String awsPath = detail.getAwsPath();
                            String fileName = detail.getFileName();

                            // The task uploads the image at uri to the folder and file name from
                            // its detail.
                            UploadTask.start(task, awsPath, fileName, uri);
                        }

                    } else {
                        callbacks.onUploadComplete();
                    }

                } else {
                    // Only the failing path turns the buttons back on; after a valid submit they
                    // stay off while uploads run.
                    activity.setButtonsEnabled(true);
                }
                break;
            }

            case 6: {

                // Kind 6 validates the filter screen; here the must-fill flag is checked inside
                // each case, so some types still run checks when the flag is off.
                KamFilterActivity activity = ((KamFilterActivity) t);
                boolean isValid = true;

                for (FilterParams item : activity.getItems()) {
                    // As in kind 5, an item whose hasImage is false is skipped.
                    if (!item.hasImage) continue;

                    String controlType = item.priceTo;

                    String lowerType = controlType.toLowerCase(Locale.ROOT);
                    String title = item.cityId;
                    // Per-item result; the first false ends the loop after the switch.
                    boolean currentValid = true;

                    switch (lowerType) {

                        case "behalf_client_id": {

                            // The behalf client choice is read through getBehalfClientId; "0" or
                            // empty fails when the must-fill flag is "1".
                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true))
                            {

                                // Here a behalf_client_id field is checked against behalfClientId,
                                // and behalf_user_id below is checked against behalfUserId.
                                if((Objects.equals(activity.getBehalfClientId(),"0") || activity.getBehalfClientId().length() == 0))
                                {

                                    currentValid = false;

                                    ThemeColors.showToast(activity,Toast.LENGTH_LONG,"Please  select " + item.cityId);

                                }
                            }

                            break;
                        }



                        case "behalf_user_id": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true))
                            {

                                // Same rule for the behalf user, read through getBehalfUserId.
                                if((Objects.equals(activity.getBehalfUserId(),"0") || activity.getBehalfUserId().length() == 0))
                                {

                                    currentValid = false;
                                    ThemeColors.showToast(activity,Toast.LENGTH_LONG,"Please  select " + item.cityId);

                                }
                            }
                            break;
                        }

                        case "rangedropdown": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true)) {


                                // Range spinners come from getExtraFields by areaId; a missing
                                // pair fails with no message.
                                SpinnerRange rangeControl = activity.getExtraFields().get(item.areaId);
                                if (rangeControl == null) {
                                    currentValid = false;
                                    break;
                                }

                                // Unlike kind 5, a From spinner that is missing or still on "From"
                                // ends the check with the From message, and the To side is not
                                // looked at.
                                if (!rangeControl.isSelectionValid()) {

                                    AdapterView fromSpinner = rangeControl.fromSpinner;

                                    if (fromSpinner == null || Objects.equals(fromSpinner.getSelectedItem(), "From")) {
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                activity.getString(R.string.select) + " " + title + activity.getString(R.string.summary_from));
                                        currentValid = false;
                                        break;
                                    }

                                    // Reached only when From is set; the To message appears only
                                    // if To is missing or still on "To", and the item fails either
                                    // way.
                                    AdapterView toSpinner = rangeControl.toSpinner;
                                    if (toSpinner == null || Objects.equals(toSpinner.getSelectedItem(), "To")) {
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                activity.getString(R.string.select) + " " + title + activity.getString(R.string.summary_to));
                                    }
                                    currentValid = false;
                                }
                            }

                            break;
                        }

                        case "rangetextfield": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true)) {


                                EditTextRange rangeTextControl = activity.getRangeFields().get(item.areaId);
                                if (rangeTextControl == null) {
                                    currentValid = false;
                                    break;
                                }

                                // Same range text handling as kind 5: each blank side gets its own
                                // error, focus ends on the last one flagged, and the item fails.
                                if (!rangeTextControl.isFilled()) {

                                    AppCompatEditText fromField = rangeTextControl.fromField;

                                    if (fromField == null || kotlin.text.StringsKt.trim((CharSequence) String.valueOf(fromField.getText())).toString().length() == 0) {
                                        if (fromField != null) {
                                            fromField.setError(activity.getString(R.string.enter_lowercase) + item.cityId);
                                        }
                                        if (fromField != null) {
                                            fromField.requestFocus();
                                        }
                                    }

                                    AppCompatEditText toField = rangeTextControl.toField;
                                    if (toField == null || kotlin.text.StringsKt.trim((CharSequence) String.valueOf(toField.getText())).toString().length() == 0) {

                                        if (toField != null) {
                                            toField.setError(activity.getString(2131952659) + item.cityId);
                                        }
                                        if (toField != null) {
                                            toField.requestFocus();
                                        }
                                    }
                                    currentValid = false;
                                }

                            }

                            break;
                        }

                        case "daterange": {
                            // A required date range must exist and report a valid range; a failure
                            // shows "Invalid" with the label.
                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true)) {

                                DateRangeControl dateRangeControl = activity.getDateRangeViews().get(item.areaId);
                                if (dateRangeControl != null) {
                                    currentValid = dateRangeControl.isValidRange();
                                    if (!currentValid) {
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG, "Invalid " + item.cityId);
                                    }
                                } else {
                                    currentValid = false;
                                }

                            }else{


                                // When the range is not required, a missing control still fails,
                                // with no message.
                                DateRangeControl rangeControl = activity.getDateRangeViews().get(item.areaId);

                                if (rangeControl != null) {

                                    // With both ends set, the range must be valid; with neither
                                    // set, the item passes, since currentValid stays true.
                                    if (rangeControl.hasFromDate() && rangeControl.hasToDate()) {
                                        currentValid = rangeControl.isValidRange();
                                        if (!currentValid) {
                                            ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                    "Invalid " + item.cityId);
                                        }
                                    } else if (rangeControl.hasFromDate() && !rangeControl.hasToDate()) {
                                        // Exactly one end set fails, and the toast names the
                                        // missing end: a from date without a to date asks for the
                                        // "to value".
                                        currentValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                "Please select " + item.cityId + " to value ");
                                    } else if (!rangeControl.hasFromDate() && rangeControl.hasToDate()) {
                                        currentValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                                                "Please select " + item.cityId + " from value ");
                                    }
                                } else {
                                    currentValid = false;
                                }
                            }

                            break;
                        }
                        case "textfield": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true)) {

                                // Text inputs here are MaterialEditText views from getTextFields;
                                // a missing view fails with no message.
                                MaterialEditText editText = activity.getTextFields().get(item.areaId);
                                if (editText != null) {
                                    String validationType = item.keyword.toLowerCase(Locale.ROOT);
                                    String inputText = String.valueOf(editText.getText());

                                    // Same order as kind 5: emptiness first, then the email
                                    // pattern, then the mobile rule.
                                    if (inputText.length() == 0) {
                                        editText.setError(activity.getString(R.string.enter) + " " + title);
                                        editText.requestFocus();
                                        currentValid = false;
                                    } else if (validationType.equals("email_send_mail") && !Patterns.EMAIL_ADDRESS.matcher(inputText).matches()) {
                                        currentValid = false;
                                        editText.setError(activity.getString(R.string.invalid_email_address));
                                        editText.requestFocus();
                                    } else if (validationType.equals("mobile_number")) {
                                        String mobileNumber = String.valueOf(editText.getText());
                                        Pattern phonePattern = Pattern.compile("[0-9]+");

                                        // A mobile number must be 10 digits and nothing else, for
                                        // example "9876543210".
                                        if (!phonePattern.matcher(mobileNumber).matches() || mobileNumber.length() != 10) {
                                            editText.setError(activity.getString(R.string.invalid_mobile_number2));
                                            editText.requestFocus();
                                            currentValid = false;
                                        }
                                    }

                                }else{

                                    currentValid = false;
                                }

                            }
                            break;
                        }

                        case "quantity_with_unit": {
                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true))
                            {
                                // Only the quantity input is checked, for emptiness; the unit
                                // spinner is ignored.
                                EditTextSpinnerPair pair = activity.getQuantityFields().get(item.areaId);
                                if (pair != null) {
                                    String quantityTitle = title;
                                    AppCompatEditText quantityEditText = pair.input;
                                    String quantityInput = String.valueOf(quantityEditText.getText());

                                    if (quantityInput.length() == 0) {
                                        quantityEditText.setError(activity.getString(R.string.enter) + " " + quantityTitle);
                                        quantityEditText.requestFocus();
                                        currentValid = false;
                                    }

                                } else {
                                    currentValid = false;
                                }

                            }
                            break;
                        }

                        case "multiselectdropdown": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true))
                            {
                                OptionPicker picker = activity.getButtonGroups().get(item.areaId);
                                if (picker != null) {
                                    // Only a multi-select picker needs at least one checked item;
                                    // a missing picker fails with no toast.
                                    if (picker.multiSelect) {
                                        Collection checkedItems = picker.checkedItems;
                                        if (checkedItems == null || checkedItems.isEmpty()) {
                                            currentValid = false;
                                            ThemeColors.showToast(activity, Toast.LENGTH_LONG, "Please select at least one " + item.cityId);
                                        }
                                    }
                                } else {
                                    currentValid = false;
                                }

                            }

                            break;
                        }
                        case "dropdown": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true))
                            {

                                String shortName = item.areaId;
                                String lowerCaseShortName = shortName.toLowerCase(Locale.ROOT);

                                // On this screen the distributor and retailer keys are
                                // "filter_distributor_id" and "filter_retailer_id", checked
                                // against getDistributorClientId and getRetailerCode.
                                if (lowerCaseShortName.equals("filter_distributor_id")) {

                                    if (activity.getDistributorClientId().length() == 0) {
                                        currentValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.select) + " " + title);
                                    }

                                } else if (lowerCaseShortName.equals("filter_retailer_id")) {

                                    if (activity.getRetailerCode().length() == 0) {
                                        currentValid = false;
                                        ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.select) + " " + title);
                                    }

                                } else {
                                    // Other dropdowns are checked only in "button" or "buttonflow"
                                    // mode, where the picker must exist and have a non-empty
                                    // selected text.
                                    String rawValue = AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on");

                                    String lowerValue = (rawValue != null) ? rawValue.toLowerCase(Locale.ROOT) : "";
                                    if (lowerValue.equals("button") || lowerValue.equals("buttonflow")) {
                                        OptionPicker picker = activity.getButtonGroups().get(item.areaId);
                                        if (picker != null) {
                                            String selectedText = picker.getSelectedText();
                                            if (selectedText.length() == 0) {
                                                currentValid = false;
                                                ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.select) + " " + title);
                                            }
                                        } else {
                                            currentValid = false;
                                        }
                                    }
                                }

                            }


                            break;
                        }

                        case "date_picker": {

                            if(kotlin.text.StringsKt.equals(item.priceFrom,"1",true))
                            {

                                // A required date field fails when its view is missing or its text
                                // is empty, with no toast or error.
                                TextView datePicker = activity.getDatePickers().get(item.areaId);
                                if (datePicker == null || datePicker.getText().toString().length() <= 0) {
                                    currentValid = false;
                                }

                            }
                            break;
                        }


                    }

                    // The switch's own break statements only leave the switch; this break is what
                    // stops the loop at the first failing item.
                    if (!currentValid) {
                        isValid = false;
                        break;
                    }
                }


                // Nothing is built or returned unless every checked item passed; on failure the
                // screen stays open with its messages.
                if (isValid) {

                    ArrayList<SelectedItem> filterParams = activity.getFilterParams();
                    // The activity's list is cleared and refilled in place, so it holds only this
                    // submit's values.
                    filterParams.clear();

                    // Every item is read here, including those with hasImage false; only dropdown,
                    // daterange and textfield types add entries, so other types add nothing to the
                    // result.
                    for (FilterParams item : activity.getItems()) {
                        String controlType = item.priceTo;
                        String lowerControlType = controlType.toLowerCase(Locale.ROOT);

                        switch (lowerControlType) {

                            case "dropdown": {

                                String shortName = item.areaId;
                                String lowerCaseShortName = shortName.toLowerCase(Locale.ROOT);

                                switch (lowerCaseShortName) {
                                    // Distributor and retailer values are added under the item's
                                    // own key only when their ids are non-empty.
                                    case "filter_distributor_id": {
                                        if (activity.getDistributorClientId().length() > 0) {
                                            String keyName = item.areaId;
                                            String distributorValue = activity.getDistributorClientId();

                                            SelectedItem selectedItem = new SelectedItem(keyName, distributorValue);
                                            filterParams.add(selectedItem);

                                        }
                                        break;
                                    }
                                    case "filter_retailer_id": {
                                        if (activity.getRetailerCode().length() > 0) {
                                            String keyName = item.areaId;
                                            String retailerValue = activity.getRetailerCode();

                                            SelectedItem selectedItem = new SelectedItem(keyName, retailerValue);
                                            filterParams.add(selectedItem);
                                        }
                                        break;
                                    }

                                    case "vendor_id":
                                    case "category_id":
                                    case "filter_client_master_id": {
                                        // List-based fields add nothing when no result is stored
                                        // or its id list is empty.
                                        SelectionResult selectedResult = activity.getListFields().get(item.areaId);
                                        if (selectedResult == null || selectedResult.ids.isEmpty()) {
                                            break;
                                        }

                                        String keyName = item.areaId;
                                        // Ids are joined with a plain comma: ids 3 and 7 give
                                        // "3,7" under the item's key.
                                        String selectedIds = android.text.TextUtils.join(",", selectedResult.ids);
                                        SelectedItem selectedItem = new SelectedItem(keyName, selectedIds);
                                        filterParams.add(selectedItem);

                                        // Names go in a second entry keyed by the item's key plus
                                        // "_name" and joined with comma and space: category_id
                                        // with Gold and Silver gives "category_id_name" = "Gold,
                                        // Silver".
                                        String nameKey = item.areaId + "_name";
                                        String nameValue = android.text.TextUtils.join(", ", selectedResult.names);
                                        filterParams.add(new SelectedItem(nameKey, nameValue));
                                        break;
                                    }

                                    default: {

                                        String value = "";
                                        // The value comes from the button picker in "button" or
                                        // "buttonflow" mode, and from the spinner's selected item
                                        // in any other mode.
                                        String basedOn = AppConfig.getInstance().settings.get("oms_app_catalogue_selection_based_on");
                                        String lowerBasedOn = (basedOn != null) ? basedOn.toLowerCase(Locale.ROOT) : "";

                                        if (lowerBasedOn.equals("button") || lowerBasedOn.equals("buttonflow")) {
                                            OptionPicker picker = activity.getButtonGroups().get(item.areaId);
                                            if (picker != null) {
                                                String selectedText = picker.getSelectedText();
                                                if (selectedText != null) {
                                                    value = selectedText;
                                                }
                                            }
                                        } else {
                                            Spinner spinner = activity.getDropdownSpinners().get(item.areaId);
                                            if (spinner != null) {
                                                Object selected = spinner.getSelectedItem();
                                                if (selected != null) {
                                                    value = selected.toString();
                                                }
                                            }
                                        }

                                        // An empty value adds no entry, so an unset dropdown does
                                        // not appear in the result.
                                        if (value.length() > 0) {
                                            String keyName = item.areaId;
                                            filterParams.add(new SelectedItem(keyName, value));
                                        }
                                        break;
                                    }
                                }
                                break;
                            }

                            case "daterange": {
                                DateRangeControl range = activity.getDateRangeViews().get(item.areaId);
                                // With no range control for this key, a control made of two new
                                // empty text views is used in its place.
                                if (range == null) {
                                    TextView dummy1 = new TextView(activity);
                                    TextView dummy2 = new TextView(activity);
                                    range = new DateRangeControl();
                                    range.fromView = dummy1;
                                    range.toView = dummy2;
                                }

                                // Both dates are added only when isValidRange holds; a null view
                                // text becomes an empty string.
                                if (range.isValidRange()) {
                                    CharSequence fromText = range.fromView.getText();
                                    String fromDate = (fromText != null) ? fromText.toString() : "";
                                    // The keys are fixed rather than taken from areaId, so each
                                    // daterange item that passes adds entries under the same two
                                    // keys.
                                    filterParams.add(new SelectedItem("filter_order_from_date", fromDate));

                                    CharSequence toText = range.toView.getText();
                                    String toDate = (toText != null) ? toText.toString() : "";
                                    filterParams.add(new SelectedItem("filter_order_to_date", toDate));
                                }
                                break;
                            }

                            case "textfield": {
                                MaterialEditText editText = activity.getTextFields().get(item.areaId);
                                // The text, read via String.valueOf, is added under the item's key
                                // whenever the resulting string is non-empty.
                                String text = String.valueOf(editText != null ? editText.getText() : null);
                                if (text.length() > 0) {
                                    String keyName = item.areaId;
                                    filterParams.add(new SelectedItem(keyName, text));
                                }
                                break;
                            }


                        }
                    }

                    // Logs the final list once, just before it is returned.
                    Log.d("Kam filterParams", "filterParams: " + filterParams);

                    // Return result to parent activity
                    Intent intent = new Intent();
                    // The whole rebuilt list goes back to the caller as one extra named
                    // "filterParams".
                    intent.putExtra("filterParams", filterParams);
                    // Setting the result before finish lets the calling screen receive RESULT_OK
                    // with the list.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }




                break;
            }
            default:

                // Any kind outside 0 to 6 treats target as an AlertDialog and dismisses it.
                AlertDialog alertDialog = (AlertDialog) t;
                alertDialog.dismiss();

                break;


        }
    }
}
