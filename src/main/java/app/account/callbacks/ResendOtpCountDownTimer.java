/*
 * Shows a resend-OTP countdown on a TextView in one-second ticks, as "Resend OTP in mm:ss". When
 * time runs out it sets "Resend OTP" and makes the view enabled and fully opaque. mode selects a
 * branch, but both branches do the same work, so every mode behaves alike.
 */
package app.account.callbacks;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

public final class ResendOtpCountDownTimer extends CountDownTimer {
    public final int mode;
    public final TextView textView;

    public ResendOtpCountDownTimer(int mode, long millisInFuture, TextView textView) {
        // The 1000 ms interval means onTick fires about once a second.
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.textView = textView;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                TextView textView = this.textView;
                textView.setText("Resend OTP");
                textView.setEnabled(true);
                textView.setAlpha(1.0f);
                return;
            default:
                TextView textView2 = this.textView;
                textView2.setText("Resend OTP");
                textView2.setEnabled(true);
                textView2.setAlpha(1.0f);
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.mode) {
            case 0:
                DecimalFormat decimalFormat = new DecimalFormat("00");
                // 95000 ms left gives 1 minute and 35 seconds, shown as 01:35. The % 60 wraps
                // minutes, so 3660000 ms shows 01:00.
                long minutes = (millisUntilFinished / 60000) % 60;
                long seconds = (millisUntilFinished / 1000) % 60;
                this.textView.setText("Resend OTP in " + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds));
                return;
            default:
                DecimalFormat decimalFormat2 = new DecimalFormat("00");
                long minutes2 = (millisUntilFinished / 60000) % 60;
                long seconds2 = (millisUntilFinished / 1000) % 60;
                this.textView.setText("Resend OTP in " + decimalFormat2.format(minutes2) + ":" + decimalFormat2.format(seconds2));
                return;
        }
    }
}
