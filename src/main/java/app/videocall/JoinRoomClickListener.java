/*
 * Checks the join-room form and, when every check passes, posts the room code, name, country code,
 * mobile and presenter flag to the VideoCalling/joinRoom endpoint, with JoinRoomErrorListener
 * handling the reply. The checks run in order, and the first failure returns early, so the dialog
 * stays open for the user to correct it. Guests also have the details they entered saved to
 * preferences before the request is sent.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.network.ApiClient;
import app.lifecycle.CompanyCodeProvider;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import checks.Preconditions;
import app.prefs.PreferenceHelper;

import java.util.HashMap;

public final class JoinRoomClickListener implements View.OnClickListener {
    public final VideoCallingList activity;
    public final AlertDialog dialog;
    public final EditText mobileField;
    public final EditText nameField;
    public final CountryCodePicker countryPicker;
    public final EditText roomCodeField;

    /**
     * The parameters arrive as room code, name, mobile, which is not the order in which the fields
     * are declared.
     */
    public JoinRoomClickListener(VideoCallingList videoCallingList, EditText editText, EditText editText2, EditText editText3, CountryCodePicker countryCodePicker, AlertDialog alertDialog) {
        this.activity = videoCallingList;
        this.roomCodeField = editText;
        this.nameField = editText2;
        this.mobileField = editText3;
        this.countryPicker = countryCodePicker;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The empty room code is checked first, so it gets its own message rather than the length
        // error.
        if (SwitchCallback.isEditTextEmpty(this.roomCodeField)) {
            this.roomCodeField.setError(this.activity.getString(R.string.enter_room_code));
            this.roomCodeField.requestFocus();
            return;
        }
        // The raw text length is checked, so spaces count: "ABC1234" passes, while "ABC123" fails
        // with the wrong-code error.
        if (this.roomCodeField.getText().length() != 7) {
            this.roomCodeField.setError(this.activity.getString(R.string.wrong_room_code));
            this.roomCodeField.requestFocus();
            return;
        }
        // An empty name or mobile never joins; only guests are shown the error
        if (this.nameField.getText().toString().trim().isEmpty()) {
            if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                this.nameField.setError(this.activity.getString(R.string.enter_your_name));
                this.nameField.requestFocus();
            }
            return;
        }
        if (this.mobileField.getText().toString().trim().isEmpty()) {
            if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                this.mobileField.setError(this.activity.getString(R.string.enter_your_mobile));
                this.mobileField.requestFocus();
            }
            return;
        }
        // The values are sent untrimmed, even though the emptiness checks above trimmed them.
        String roomCode = this.roomCodeField.getText().toString();
        String userName = this.nameField.getText().toString();
        String mobile = this.mobileField.getText().toString();
        // Only guests have their details stored, and the stored country is the picker's name code,
        // not the dialing code sent below.
        if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            PreferenceHelper.getInstance(this.activity).saveUserDetails(userName, this.countryPicker.getSelectedCountryNameCode(), mobile);
        }
        // The country code comes from selectedCountryCode, which the picker listener sets. It is not read
        // from the picker at submit time.
        String countryCode = this.activity.selectedCountryCode;
        String url = SwitchCallback.appendPair(new StringBuilder().append(this.activity.serverConfig.baseUrl), this.activity.serverConfig.apiPath, "VideoCalling/joinRoom");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("room_code", roomCode);
        params.put("user_name", userName);
        params.put("country_code", countryCode);
        params.put("user_mobile", mobile);
        // isPresentor is whatever the stored vc_presentor setting resolves to.
        params.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor"));
        ApiClient.request(this.activity, url, params, 200000, 1, true, "VideoCallingList", "VideoCalling/joinRoom", new JoinRoomErrorListener(this.activity));
        // The dialog closes as soon as the request is issued, without waiting for the reply;
        // server errors reach the user only through JoinRoomErrorListener's toast.
        this.dialog.dismiss();
    }
}
