/*
 * Copies an OTP delivered by the OTP receiver into the registration activity's otpValue, reached
 * through the owning success listener, then calls prefillOtpPin on that activity.
 */
package app.account.callbacks;

import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

/** Passes a received OTP to the registration screen. */
public final class RegistrationOtpReceiver implements OtpReceiver.OtpCallback {
    public final RegistrationOtpSuccessListener owner;

    public RegistrationOtpReceiver(RegistrationOtpSuccessListener registrationOtpSuccessListener) {
        this.owner = registrationOtpSuccessListener;
    }

    @Override
    public final void onOtpReceived(String otp) {
        this.owner.activity.otpValue = otp;
        this.owner.activity.prefillOtpPin();
    }
}
