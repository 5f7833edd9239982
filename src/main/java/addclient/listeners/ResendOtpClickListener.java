/*
 * Closes the current PIN dialog and requests a new OTP with 60000, twice the 30000 that the save
 * listener passes to sendOtp.
 */
package addclient.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_client.AddClient;

public final class ResendOtpClickListener implements View.OnClickListener {
    private final AddClient activity;
    private final AlertDialog dialog;

    public ResendOtpClickListener(AddClient activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AddClient.sendOtp(activity, 60000);
    }
}
