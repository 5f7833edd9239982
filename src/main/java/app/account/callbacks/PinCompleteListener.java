/*
 * Enables the given button only while the PIN view holds exactly six characters, and dims it to
 * 60% opacity otherwise. It runs on each PIN change, so deleting a digit disables the button
 * again.
 */
package app.account.callbacks;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinCompleteListener implements JfPinView.PinChangeListener {
    public final Button button;

    public PinCompleteListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onPinChanged(JfPinView jfPinView, boolean flag) {
        if (jfPinView.getValue().length() == 6) {
            this.button.setAlpha(1.0f);
            this.button.setEnabled(true);
        } else {
            this.button.setAlpha(0.6f);
            this.button.setEnabled(false);
        }
    }
}
