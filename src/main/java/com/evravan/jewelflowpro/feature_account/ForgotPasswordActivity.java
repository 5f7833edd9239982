/*
 * Screen that starts a password or MPIN reset. It themes the layout from ThemeColors, checks and
 * normalizes the mobile number typed in, and posts it with country and company codes to the
 * forgot_password_code_gen endpoint, with ForgotPasswordResponseListener handling the reply. The
 * static showForgotPasswordDialog builds the follow-up dialog with three input fields and passes
 * them to ResetPasswordClickListener. The register_password_style setting decides throughout
 * whether wording and inputs are for a password or a four-digit MPIN.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.account.callbacks.ConfirmPasswordVisibilityToggleListener;
import app.account.callbacks.DialogDismissClickListener2;
import app.account.callbacks.ForgotPasswordResponseListener;
import app.account.callbacks.PasswordVisibilityToggleListener;
import app.account.callbacks.ResetPasswordClickListener;
import app.account.callbacks.SwitchTask;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.widget.ViewColorHelper;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.work.Logger;
import server.config.ApiConfig;
import app.util.MapUtils;
import dates.DateFormatter;

import java.util.HashMap;

public class ForgotPasswordActivity extends BaseActivity
{
    /**
     * Phone input with a country picker; its inner edittext carries the text and colors, and its
     * selected country drives validation and the country_code parameter.
     */
    public com.evravan.jewelflowpro.utils.jfview.JfEditText mobileInput;
    public Button submitButton;
    /**
     * Created in onCreate; supplies the base URL and API path for the request.
     */
    public ApiConfig registrationConfig;
    /**
     * Value of the "from" extra from the launching intent; null when the extra is absent.
     */
    public String sourceScreen;

    /**
     * Normalized mobile number, set only after the entered number passes validation; stays empty
     * until then.
     */
    public String mobileNumber = "";

    /**
     * Written to the log when the reset dialog is shown.
     */
    public String logValue = "";

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        ScrollView scrollView = findViewById(R.id.main_layout);
        scrollView.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));

        TextView infoText = findViewById(R.id.forgot_info);

        Intent intent = getIntent();
        sourceScreen = intent.getStringExtra("from");
        String title = getString(R.string.forgot_password);

        // MPIN style replaces the password wording in the toolbar title, the info text and the
        // submit button label.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
        {
            title = getString(R.string.forgot_mpin);
        }

        new ToolbarHelper().setup(this, null, title);

        mobileInput = findViewById(R.id.edt_forgotpass_mobileno);
        submitButton = findViewById(R.id.btn_forgotpass_submit);

        // The floating label and primary colors set here are set again below to the login
        // foreground color, and those later values are the ones left on the view.
        mobileInput.edittext.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
        mobileInput.edittext.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        submitButton.setBackgroundResource(R.drawable.shape_primary_fill);
        // The background must be shape_primary_fill first so that getBackground returns a
        // GradientDrawable that can be recolored; another drawable type would fail the cast.
        GradientDrawable gradientDrawable = (GradientDrawable) submitButton.getBackground();
        gradientDrawable.setColor(ThemeColors.getColor("btn_primary_color"));
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        // Must exist before the submit handler runs, since the URL is built from it on each click.
        registrationConfig = new ApiConfig(this);

        submitButton.setOnClickListener(view -> {
            com.evravan.jewelflowpro.utils.jfview.JfEditText inputField = mobileInput;

            String number = inputField.edittext.getText().toString();

            // Checks run in order: an empty field shows phone_required, then a number invalid for
            // the selected country shows invalid_phone; each case puts the error on the field,
            // focuses it and sends no request.
            if (number == null || number.equals("")) {
                inputField.edittext.setError(getString(R.string.phone_required));
                inputField.requestFocus();
                return;
            }

            if (DateFormatter.isValidNumber(number, inputField.getSelectedCountryNameCode()) == false) {
                inputField.edittext.setError(getString(R.string.invalid_phone));
                inputField.requestFocus();
                return;
            }
            // The number sent is the normalized form of the input for the selected country, not
            // the raw text.
            mobileNumber = DateFormatter.normalizeNumber(number, inputField.getSelectedCountryNameCode());

            String mobile_no = mobileNumber;

            // The URL is assembled by appendPair from the config's base URL, its API path and the
            // endpoint name.
            String url = SwitchCallback.appendPair(new StringBuilder().append(registrationConfig.baseUrl), registrationConfig.apiPath, "UserRegistration/forgot_password_code_gen");
            // Request body holds three pairs: mobile_no, country_code from the picker and
            // company_code from CompanyCodeProvider.
            HashMap<String, String> map = MapUtils.mapOf("mobile_no", mobile_no);
            map.put("country_code", mobileInput.getSelectedCountryCode());
            map.put("company_code", CompanyCodeProvider.getCompanyCode());

            // The reply goes to ForgotPasswordResponseListener, which is given this activity.
            ApiClient.request(this, url, map, true, "ForgotPassword", "",
                    new ForgotPasswordResponseListener(this));
        });

        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
        {
            infoText.setText(R.string.forgot_mpin_info);
            submitButton.setText(R.string.reset_mpin);
        }

        // The info text is colored, then handed to SwitchTask with a fixed prefix and the
        // configured app_name.
        infoText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        SwitchTask.appendAndSetText(new StringBuilder("To reset your password, enter the mobile number you use to sign in to "),
                AppConfig.getInstance().settings.get("app_name"), infoText);
        // Text, hint, underline and label colors of the input all use the login foreground color
        // so it reads on the login background set above.
        mobileInput.edittext.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setHintTextColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
        mobileInput.edittext.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
    }

    /**
     * Builds and shows the reset dialog for the given activity. In MPIN mode it reads
     * activity.mobileInput, so the activity's onCreate must have run first. The dialog is
     * non-cancelable; it closes through its close button or through whatever the submit listener
     * does with it.
     */
    public static void showForgotPasswordDialog(final ForgotPasswordActivity activity) {

        Logger.log("xd", activity.logValue);

        AlertDialog.Builder alertDialogBuilder = null;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.forgotpassword, null);


        TextView title = (TextView) SwitchCallback.setBackgroundAndFind("login_register_bg_color",
                (LinearLayout) dialogView.findViewById(R.id.header_container), dialogView, R.id.forgotpassword);

        ImageView closeButton = (ImageView) ViewColorHelper.setTextColorAndFind("nav_bar_foreground_color", title, dialogView, R.id.closedialog);
        closeButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));

        TextView otpLabel = dialogView.findViewById(R.id.forgotpassword_otp_label);

        // Field with id forgotpassword_otp; it is passed to the submit listener as the first of
        // the three fields.
        MaterialEditText newPasswordField = (MaterialEditText) ViewColorHelper.setTextColorAndFind("login_register_fg_color", otpLabel, dialogView, R.id.forgotpassword_otp);

        newPasswordField.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
        newPasswordField.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        newPasswordField.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
        newPasswordField.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        newPasswordField.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
        newPasswordField.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));

        MaterialEditText passwordField = dialogView.findViewById(R.id.forgotpassword_password);

        passwordField.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));

        MaterialEditText confirmPasswordField = dialogView.findViewById(R.id.forgotpassword_otp2);

        confirmPasswordField.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
        confirmPasswordField.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
        confirmPasswordField.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
        confirmPasswordField.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        confirmPasswordField.setMetHintTextColor(ThemeColors.getColor("login_register_fg_color"));
        confirmPasswordField.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));

        // Each toggle switches visibility of one password field; both also receive the label view.
        final TextView passwordToggle = dialogView.findViewById(R.id.toggle);
        final TextView confirmPasswordToggle = dialogView.findViewById(R.id.toggle2);
        passwordToggle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        confirmPasswordToggle.setTextColor(ThemeColors.getColor("login_register_fg_color"));

        passwordToggle.setOnClickListener(new PasswordVisibilityToggleListener(activity, passwordToggle, passwordField, otpLabel));
        confirmPasswordToggle.setOnClickListener(new ConfirmPasswordVisibilityToggleListener(activity, confirmPasswordToggle, confirmPasswordField, otpLabel));

        alertDialogBuilder = new AlertDialog.Builder(activity);

        // The title is the reset MPIN text in MPIN mode and the change password text otherwise.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
        {
            title.setText(activity.getString(R.string.reset_mpin));
        }
        else {
            title.setText(R.string.change_password);
        }

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.create();

        // Not cancelable, so Back and touches outside the dialog leave it open.
        alertDialogBuilder.setCancelable(false);

        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
        {
            passwordField.setHint(activity.getString(R.string.mpin3_edt));
            confirmPasswordField.setHint(activity.getString(R.string.mpin3_edt));
            // LengthFilter(4) caps each MPIN field at four characters, and the numeric password
            // input type gives a digit keyboard with masked entry.
            passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4)});
            confirmPasswordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

            // Copies the mobile input's typeface onto both MPIN fields, which is why the
            // activity's views must already exist.
            passwordField.setTypeface(activity.mobileInput.edittext.getTypeface());
            confirmPasswordField.setTypeface(activity.mobileInput.edittext.getTypeface());

            passwordToggle.setVisibility(View.GONE);
            confirmPasswordToggle.setVisibility(View.GONE);
        }

        // show() returns the dialog that the close and submit listeners need, so both listeners
        // are attached only after it.
        AlertDialog dialog = alertDialogBuilder.show();

        closeButton.setOnClickListener(new DialogDismissClickListener2(dialog));

        Button submitButton = dialogView.findViewById(R.id.submit);
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        // SRC_IN recolors the button background with the primary color while keeping its shape.
        submitButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        submitButton.setOnClickListener(new ResetPasswordClickListener(activity, newPasswordField, passwordField, confirmPasswordField, dialog));
    }
}
