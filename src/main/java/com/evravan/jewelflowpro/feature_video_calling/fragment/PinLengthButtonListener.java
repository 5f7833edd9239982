/*
 * Enables the submit button at full opacity only when the PIN view holds exactly six characters.
 * Any other length dims it to 0.6 alpha and disables it, whether the change came from the user or
 * not.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthButtonListener implements JfPinView.PinChangeListener {
    public final Button submitButton;

    public PinLengthButtonListener(Button submitButton) {
        this.submitButton = submitButton;
    }

    @Override
    public void onPinChanged(JfPinView jfPinView, boolean fromUser) {
        if (jfPinView.getValue().length() == 6) {
            this.submitButton.setAlpha(1.0f);
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setAlpha(0.6f);
            this.submitButton.setEnabled(false);
        }
    }
}
