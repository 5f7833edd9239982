/*
 * Writes a delivered OTP into the login activity, reached through the owning success listener, and
 * then calls fillSavedOtp on that activity. Nothing here checks the OTP's length or format.
 */
package app.account.callbacks;

import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

/** Passes a received OTP to the login screen. */
public final class LoginOtpReceiver implements OtpReceiver.OtpCallback {
    public final LoginOtpSuccessListener owner;

    public LoginOtpReceiver(LoginOtpSuccessListener loginOtpSuccessListener) {
        this.owner = loginOtpSuccessListener;
    }

    @Override
    public final void onOtpReceived(String otp) {
        this.owner.activity.prefilledOtp = otp;
        this.owner.activity.fillSavedOtp();
    }
}
