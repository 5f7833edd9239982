/*
 * Resend-OTP countdown with a single behaviour: each one-second tick writes the remaining time as
 * "Resend OTP in mm:ss". When it finishes, it restores "Resend OTP" with the view enabled and
 * opaque.
 */
package app.account.callbacks;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

public final class ResendOtpTimer extends CountDownTimer {
    public final TextView textView;

    public ResendOtpTimer(long millisInFuture, TextView textView) {
        super(millisInFuture, 1000);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("Resend OTP");
        textView.setEnabled(true);
        textView.setAlpha(1.0f);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DecimalFormat format = new DecimalFormat("00");
        // 1000 * 60 is one minute in ms; 59000 ms left gives 0 minutes and 59 seconds, shown as
        // 00:59.
        long minutes = (millisUntilFinished / (1000 * 60)) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;
        String time = "Resend OTP in " + format.format(minutes) + ":" + format.format(seconds);
        textView.setText(time);
    }

}
