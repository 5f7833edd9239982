/*
 * Enables the button only when the PIN holds exactly six characters, and dims and disables it
 * otherwise.
 */
package app.account.callbacks;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthButtonEnabler implements JfPinView.PinChangeListener {
    public final Button button;

    public PinLengthButtonEnabler(Button button) {
        this.button = button;
    }

    @Override
    public void onPinChanged(JfPinView pin, boolean fromUser) {
        // fromUser is ignored. For example, five digits give alpha 0.6 and a disabled button.
        if (pin.getValue().length() == 6) {
            button.setAlpha(1f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.6f);
            button.setEnabled(false);
        }
    }
}
