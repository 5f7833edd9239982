/*
 * Behaves the same as PinLengthButtonEnabler: a full-opacity, enabled button at exactly six
 * characters, and a dimmed, disabled one otherwise.
 */
package app.account.callbacks;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

// enables the button only once all six pin digits are entered
public final class PinLengthViewToggle implements JfPinView.PinChangeListener {
    public final Button button;

    public PinLengthViewToggle(Button button) {
        this.button = button;
    }

    @Override
    public void onPinChanged(JfPinView pin, boolean fromUser) {
        // The check is for equality, so any length other than six disables the button, including a
        // longer value.
        if (pin.getValue().length() == 6) {
            button.setAlpha(1f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.6f);
            button.setEnabled(false);
        }
    }
}
