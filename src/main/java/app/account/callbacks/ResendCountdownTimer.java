/*
 * Counts down in one-second ticks and writes "Resend OTP in mm:ss" into the text view. When it
 * finishes, it sets the text to "Resend OTP" and enables the view at full opacity. The mode value
 * picks a branch, but both branches do the same.
 */
package app.account.callbacks;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Countdown timer for resend OTP functionality
 */
public final class ResendCountdownTimer extends CountDownTimer {
    public final TextView textView;

    public final int mode;

    public ResendCountdownTimer(int mode, long millisInFuture, TextView textView) {
        // The tick interval is fixed at 1000 ms, and only the total duration comes from the
        // caller.
        super(millisInFuture, 1000);
        this.mode = mode;
        this.textView = textView;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                this.textView.setText("Resend OTP");
                this.textView.setEnabled(true);
                this.textView.setAlpha(1.0f);
                break;
            default:
                this.textView.setText("Resend OTP");
                this.textView.setEnabled(true);
                this.textView.setAlpha(1.0f);
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.mode) {
            case 0:
                DecimalFormat decimalFormat = new DecimalFormat("00");
                // Minutes and seconds are computed from the remaining millis: 59500 ms gives 00:59
                // and 75000 ms gives 01:15.
                this.textView.setText("Resend OTP in " + decimalFormat.format((millisUntilFinished / 60000) % 60) + ":" + decimalFormat.format((millisUntilFinished / 1000) % 60));
                break;
            default:
                DecimalFormat decimalFormat2 = new DecimalFormat("00");
                this.textView.setText("Resend OTP in " + decimalFormat2.format((millisUntilFinished / 60000) % 60) + ":" + decimalFormat2.format((millisUntilFinished / 1000) % 60));
                break;
        }
    }
}
