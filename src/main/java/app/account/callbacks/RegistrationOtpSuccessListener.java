/*
 * Runs when a Google Play services task succeeds. It clears the registration activity's stored OTP
 * and installs a RegistrationOtpReceiver as the static OtpReceiver callback. This replaces any
 * earlier callback, such as the login one, so the next OTP goes to registration.
 */
package app.account.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

public final class RegistrationOtpSuccessListener implements OnSuccessListener<Void> {
    public final RegistrationActivity activity;

    public RegistrationOtpSuccessListener(RegistrationActivity registrationActivity) {
        this.activity = registrationActivity;
    }

    @Override
    public final void onSuccess(Void result) {
        this.activity.otpValue = "";
        new OtpReceiver();
        OtpReceiver.callback = new RegistrationOtpReceiver(this);
    }
}
