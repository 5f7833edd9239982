package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

/**
 * Enables the OTP dialog's verify button only while every pin box is filled; an incomplete pin
 * leaves it disabled and dimmed to 0.6, as the dialog starts.
 */
public final class OtpPinListener implements JfPinView.PinChangeListener {
    public final Button verifyButton;

    public OtpPinListener(Button verifyButton) {
        this.verifyButton = verifyButton;
    }

    @Override
    public void onPinChanged(JfPinView pinView, boolean complete) {
        verifyButton.setEnabled(complete);
        verifyButton.setAlpha(complete ? 1.0F : 0.6F);
    }
}
