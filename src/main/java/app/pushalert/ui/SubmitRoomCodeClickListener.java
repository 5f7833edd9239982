/*
 * Validates the join-room dialog and, if every check passes, joins a video room through the
 * activity. The room code must be non-empty and exactly seven characters long. Guests must also
 * fill in name and mobile, and their details are saved to preferences before joining. Each failed
 * check sets an error on the first bad field, focuses it and leaves the dialog open.
 */
package app.pushalert.ui;

import android.view.View;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import checks.Preconditions;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.prefs.PreferenceHelper;

public final class SubmitRoomCodeClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final EditText roomCodeField;
    public final EditText nameField;
    public final EditText mobileField;
    public final CountryCodePicker countryCodePicker;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public SubmitRoomCodeClickListener(PushAlertActivity activity, EditText roomCodeField, EditText nameField, EditText mobileField, CountryCodePicker countryCodePicker, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.roomCodeField = roomCodeField;
        this.nameField = nameField;
        this.mobileField = mobileField;
        this.countryCodePicker = countryCodePicker;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v1) {
        if (SwitchCallback.isEditTextEmpty(roomCodeField)) {
            roomCodeField.setError("Please enter Room code");
            roomCodeField.requestFocus();
            return;
        }
        // The length is taken from the raw, untrimmed text: "AB12345" passes, while "AB1234", or
        // "AB12345 " with a trailing space, fails.
        if (roomCodeField.getText().length() != 7) {
            roomCodeField.setError("Invalid Room code");
            roomCodeField.requestFocus();
            return;
        }
        // A blank name or mobile blocks joining for guests; logged-in users skip this check.
        if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1") && nameField.getText().toString().trim().isEmpty()) {
            if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                nameField.setError("Please enter Name");
                nameField.requestFocus();
            }
        } else if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1") && mobileField.getText().toString().trim().isEmpty()) {
            if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                mobileField.setError("Please enter Mobile number");
                mobileField.requestFocus();
            }
        } else {
            // Name and mobile are read untrimmed here, although the checks above trimmed them.
            String roomCode = roomCodeField.getText().toString();
            String name = nameField.getText().toString();
            String mobile = mobileField.getText().toString();
            if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                // The saved country is the picker's name code, while joinVideoRoom gets
                // activity.countryCode, the phone code that CountryCodeSelectListener copies on
                // each change.
                PreferenceHelper.getInstance(activity).saveUserDetails(name, countryCodePicker.getSelectedCountryNameCode(), mobile);
            }
            activity.joinVideoRoom(roomCode, name, activity.countryCode, mobile);
            dialog.dismiss();
        }
    }
}
