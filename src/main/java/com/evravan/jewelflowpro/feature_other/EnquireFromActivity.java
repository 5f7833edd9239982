/*
 * Collects a name, email, mobile number, reference and dial code, then asks the server for an OTP
 * sent to that mobile number. onCreate fills the first three fields and the dial code from the
 * session when the user is logged in, sets up the country picker and wires the submit button to
 * submitEnquiry. submitEnquiry checks the four fields in order, builds the Thirdparty_otp URL and
 * sends dial_code and mobile_no through ApiClient, with an EnquireOtpListener for the reply.
 * showOtpDialog builds a dialog that cannot be cancelled, with a PIN view whose verify, close and
 * resend buttons are handled by separate listener classes. dialCode is shared state: the picker
 * listener and onCreate write it, and submitEnquiry reads it.
 */
package com.evravan.jewelflowpro.feature_other;

import app.base.BaseActivity;
import server.config.ApiConfig;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.UserSession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import java.util.HashMap;
import java.util.Objects;

public class EnquireFromActivity extends BaseActivity {

    public Button submit;
    public EditText name_field, email_field, mobile_field, reference_field;
    /**
     * dialCode holds the session code without its first character, or the code as the picker
     * returns it; countryIsoCode is not assigned in this class.
     */
    public String dialCode,countryIsoCode;
    public ApiConfig apiConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquire_from_screen);
        new ToolbarHelper().setup(EnquireFromActivity.this, null, getString(R.string.enquire_from));

        apiConfig = new ApiConfig(this);

        name_field = (EditText) findViewById(R.id.nameField);
        email_field = (EditText) findViewById(R.id.emailField);
        mobile_field = (EditText) findViewById(R.id.mobileField);
        reference_field = (EditText) findViewById(R.id.referenceField);

        if (Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            UserSession.Companion companion = UserSession.Companion;
            name_field.setText(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "full_name"));
            email_field.setText(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "email_id"));
            mobile_field.setText(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "mobile_no"));

            // substring(1) drops the first character, so "+91" becomes "91", which parseInt below
            // accepts; an empty stored value throws StringIndexOutOfBoundsException here.
            dialCode = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "country_code").substring(1);
        }

        CountryCodePicker picker = (CountryCodePicker) findViewById(R.id.countrycodeSelector);
        picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                String code = picker.getSelectedCountryCode();
                dialCode = code;
            }
        });
        picker.setFlagSize(40);
        // The picker shows the country of the dial code taken from the session above, else the
        // country taken from app settings; the listener above sets dialCode as the picker changes.
        if (dialCode != null) {
            // parseInt needs a numeric string; a value that still had a leading "+" would throw
            // NumberFormatException.
            picker.setCountryForPhoneCode(Integer.parseInt(dialCode));
        } else {
            picker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
        }
        // The code is read back from the picker so dialCode matches the country it actually shows,
        // whichever of the two branches above set it.
        dialCode = picker.getSelectedCountryCode();

        submit = findViewById(R.id.submitBtn);
        submit.setVisibility(View.VISIBLE);
        // The button colours come from the theme keys, not from the layout.
        submit.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        submit.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEnquiry(EnquireFromActivity.this);
            }
        });


    }

    /**
     * The fields are checked top to bottom, and only the first empty one gets the error and focus;
     * with both email and mobile empty, only email is marked. Only emptiness, as isEditTextEmpty
     * judges it, is checked, not format.
     */
    public static void submitEnquiry(EnquireFromActivity enquireFromActivity) {
        if (SwitchCallback.isEditTextEmpty(enquireFromActivity.name_field)) {
            enquireFromActivity.name_field.setError(enquireFromActivity.getString(R.string.ent_name));
            enquireFromActivity.name_field.requestFocus();
            return;
        }
        if (SwitchCallback.isEditTextEmpty(enquireFromActivity.email_field)) {
            enquireFromActivity.email_field.setError(enquireFromActivity.getString(R.string.ent_email));
            enquireFromActivity.email_field.requestFocus();
            return;
        }
        if (SwitchCallback.isEditTextEmpty(enquireFromActivity.mobile_field)) {
            enquireFromActivity.mobile_field.setError(enquireFromActivity.getString(R.string.ent_phone));
            enquireFromActivity.mobile_field.requestFocus();
            return;
        }
        if (SwitchCallback.isEditTextEmpty(enquireFromActivity.reference_field)) {
            enquireFromActivity.reference_field.setError(enquireFromActivity.getString(R.string.ent_reference));
            enquireFromActivity.reference_field.requestFocus();
            return;
        }


        // The request URL is the base URL followed by the API path and the Thirdparty_otp endpoint
        // name.
        String url = SwitchCallback.appendPair(
                new StringBuilder().append(enquireFromActivity.apiConfig.baseUrl), enquireFromActivity.apiConfig.apiPath,
                "Thirdparty_otp");
        // Only the dial code and mobile number are sent; name, email and reference must be filled
        // in but are not part of this request.
        HashMap<String, String> params = new HashMap<>();
        params.put("dial_code", enquireFromActivity.dialCode);
        params.put("mobile_no", enquireFromActivity.mobile_field.getText().toString());


        // The listener is handed the activity so it can act on that screen when the reply arrives.
        ApiClient.request(enquireFromActivity, url, params, true,
                "EnquireFromActivity", "enquire_now", new EnquireOtpListener(enquireFromActivity));


    }

    public static void showOtpDialog(EnquireFromActivity enquireFromActivity) {
        // The view is inflated without a parent; the dialog becomes its container through setView.
        View view = LayoutInflater.from(enquireFromActivity).inflate(R.layout.enquiry_otp_dialog, null);

        JfPinView pinView = view.findViewById(R.id.pinview);
        Button verify = view.findViewById(R.id.scanBtn);
        TextView tv_resendBtn = view.findViewById(R.id.resendBtn);
        TextView lbl_timer = view.findViewById(R.id.lbl_timer);


        lbl_timer.setVisibility(View.GONE);
        tv_resendBtn.setTextColor(ThemeColors.getColor("btn_primary_color"));
        lbl_timer.setTextColor(ThemeColors.getColor("btn_primary_color"));


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(enquireFromActivity);
        alertDialogBuilder.setView(view);
        // Verify starts dimmed and disabled, and PinLengthWatcher, which holds the button, is the
        // only code here that can enable it.
        verify.setAlpha(0.6f);
        verify.setEnabled(false);
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it,
        // so the close button is the visible way out.
        alertDialogBuilder.setCancelable(false);
        view.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);


        pinView.setJfPinViewEventListener(new PinLengthWatcher(verify));

        // The dialog is created before the close, verify and resend listeners, since each of them
        // is given this instance.
        AlertDialog alertDialog = alertDialogBuilder.create();


        ImageButton closeBtn = view.findViewById(R.id.btn_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new DismissDialogListener(alertDialog));

        //Create an OtpAlertDialog Verify Button Listener

        verify.setOnClickListener(new OtpVerifyListener(enquireFromActivity, pinView, alertDialog));

        //Resend button listener


        tv_resendBtn.setOnClickListener(new DialogSubmitListener(enquireFromActivity, alertDialog));
        alertDialog.show();
    }



}
