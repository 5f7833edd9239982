/*
 * Resend handler for the login OTP dialog: it closes the dialog and requests a new OTP for the
 * activity's normalized login id.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

public final class LoginResendClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public final androidx.appcompat.app.AlertDialog dialog;

    public LoginResendClickListener(LoginActivity loginActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = loginActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        LoginActivity loginActivity = this.activity;
        // Reuses the login id the activity has already normalized, so the resend goes to the same
        // id as the first request.
        loginActivity.requestLoginOtp(60000, loginActivity.normalizedLoginId);
    }
}
