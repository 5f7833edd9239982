/*
 * Handles the confirm button of the reset-password dialog. Checks run in order and stop at the
 * first failure, which sets an error on that field and focuses it. If all pass, the new password
 * is posted to the UserRegistration/reset_password endpoint and the dialog closes. The reply goes
 * to a ResetPasswordResponseListener that holds the same password.
 */
package app.account.callbacks;

import android.view.View;

import app.network.ApiClient;
import app.lifecycle.CompanyCodeProvider;
import app.style.SwitchCallback;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.HashMap;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final ForgotPasswordActivity activity;
    public final MaterialEditText otpField;
    public final MaterialEditText passwordField;
    public final MaterialEditText confirmPasswordField;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ResetPasswordClickListener(
            ForgotPasswordActivity activity,
            MaterialEditText otpField,
            MaterialEditText passwordField,
            MaterialEditText confirmPasswordField,
            androidx.appcompat.app.AlertDialog dialog
    ) {
        this.activity = activity;
        this.otpField = otpField;
        this.passwordField = passwordField;
        this.confirmPasswordField = confirmPasswordField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String otp = otpField.getText().toString();
        String password = passwordField.getText().toString();
        String confirm = confirmPasswordField.getText().toString();

        if (otp.isEmpty()) {
            otpField.setError(activity.getString(R.string.msg_please_enter_otp));
            otpField.requestFocus();
        } else if (!otp.equals(activity.logValue)) {
            otpField.setError(activity.getString(R.string.msg_invalid_otp));
            otpField.requestFocus();
        } else if (password.isEmpty()) {
            passwordField.setError(activity.getString(R.string.error_enter_password));
            passwordField.requestFocus();
        } else if (!password.equals(confirm)) {
            confirmPasswordField.setError(activity.getString(R.string.msg_password_should_be_same));
            confirmPasswordField.requestFocus();
        } else {
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.registrationConfig.baseUrl), activity.registrationConfig.apiPath, "UserRegistration/reset_password");
            // The request carries the mobile number, the country code currently selected in the
            // input, the new password and the company code.
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_no", activity.mobileNumber);
            params.put("country_code", activity.mobileInput.getSelectedCountryCode());
            params.put("password", password);
            params.put("company_code", CompanyCodeProvider.getCompanyCode());

            ApiClient.request(
                    activity,
                    url,
                    params,
                    true,
                    "ForgotPassword",
                    "",
                    new ResetPasswordResponseListener(activity, password)
            );
            // The dialog closes without waiting for the reply, so a failed reset is reported only
            // by the listener's toast.
            dialog.dismiss();
        }
    }
}
