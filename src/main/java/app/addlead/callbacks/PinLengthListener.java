/*
 * Enables the submit button only when the PIN holds exactly six characters, and otherwise disables
 * it at 60% opacity. The done flag is ignored.
 */
package app.addlead.callbacks;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthListener implements JfPinView.PinChangeListener {

	public final Button submitButton;

	public PinLengthListener(Button submit) {
		this.submitButton = submit;
	}

	@Override
	public void onPinChanged(JfPinView pin, boolean done) {
		String code = pin.getValue();
		int codeLength = code.length();

		// The check runs on every change, so deleting a digit disables the button again.
		if (codeLength == 6) {
			submitButton.setAlpha((float) 1.0);
			submitButton.setEnabled(true);
		} else {
			submitButton.setAlpha((float) 0.6);
			submitButton.setEnabled(false);
		}
	}
}
