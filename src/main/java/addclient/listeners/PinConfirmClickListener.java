/*
 * Confirms the PIN typed into the verification dialog. On click it compares the pin view's value
 * with the expected PIN, ignoring case. A non-empty match adds the retailer with the stored client
 * id and mode and then dismisses the dialog. Any other value, an empty one included, shows an
 * invalid-PIN toast and leaves the dialog open for another try.
 */
package addclient.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinConfirmClickListener implements View.OnClickListener {
    private final AddClient activity;
    private final JfPinView pinView;
    private final String expectedPin;
    private final String clientId;
    private final String mode;
    private final AlertDialog dialog;

    public PinConfirmClickListener(AddClient activity,
                                   JfPinView pinView,
                                   String expectedPin,
                                   String clientId,
                                   String mode,
                                   AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.expectedPin = expectedPin;
        this.clientId = clientId;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String enteredPin = pinView.getValue();

        // The empty check keeps an empty entry from matching when expectedPin is itself empty.
        if (!enteredPin.isEmpty() && enteredPin.equalsIgnoreCase(expectedPin)) {
            AddClient.addRetailer(activity, clientId, mode);
            dialog.dismiss();
        } else {
            ThemeColors.showToast(
                    activity,
                    1,
                    activity.getString(R.string.invalid_pin)
            );
        }
    }
}
