/*
 * Enables the button only while the pin view holds exactly six characters and dims it to 0.6 alpha
 * otherwise; the isFilled flag is not consulted, only the value's length.
 */
package com.evravan.jewelflowpro.feature_other;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthWatcher implements JfPinView.PinChangeListener {
    public final Button button;

    public PinLengthWatcher(Button button) {
        this.button = button;
    }

    @Override
    public void onPinChanged(JfPinView pinView, boolean isFilled) {
        if (pinView.getValue().length() == 6) {
            button.setAlpha(1f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.6f);
            button.setEnabled(false);
        }
    }
}
