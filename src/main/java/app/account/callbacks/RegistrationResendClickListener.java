/*
 * Resends the registration verification code. It closes the dialog and calls sendVerificationCode
 * with the mobile, email, name, company and GST values the activity already holds.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

public final class RegistrationResendClickListener implements View.OnClickListener {
    public final RegistrationActivity activity;

    public final androidx.appcompat.app.AlertDialog dialog;

    public RegistrationResendClickListener(RegistrationActivity registrationActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = registrationActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        RegistrationActivity registrationActivity = this.activity;
        String mobile = registrationActivity.mobileValue;
        String email = registrationActivity.emailValue;
        String name = registrationActivity.fullName;
        // substring(1) drops the first character of the country code, so "+91" becomes "91". An
        // empty code makes substring throw StringIndexOutOfBoundsException.
        String countryDigits = registrationActivity.countryCode.substring(1);
        RegistrationActivity registrationActivity2 = this.activity;
        RegistrationActivity.sendVerificationCode(registrationActivity, mobile, email, name, countryDigits, registrationActivity2.companyName, registrationActivity2.gstNumber, 60000);
    }
}
