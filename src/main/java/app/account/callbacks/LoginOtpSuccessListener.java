/*
 * Runs when a Google Play services task succeeds. It resets the login activity's prefilled OTP to
 * empty and installs a LoginOtpReceiver as the static OtpReceiver callback.
 */
package app.account.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

/** Clears the stored OTP and registers a callback for the next received one. */
public final class LoginOtpSuccessListener implements OnSuccessListener<Void> {
    public final LoginActivity activity;

    public LoginOtpSuccessListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onSuccess(Void result) {
        this.activity.prefilledOtp = "";
        new OtpReceiver();
        // The callback is a static field, so this replaces any receiver installed earlier,
        // including one set by the registration listener.
        OtpReceiver.callback = new LoginOtpReceiver(this);
    }
}
