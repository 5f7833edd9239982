/*
 * Registration-screen version of the login push handler: it closes the dialog and dials the
 * push_no number from the app settings.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.ui.AppConfig;
import app.ui.PhoneDialer;

public final class PushDialogClickListener implements View.OnClickListener {
    public final RegistrationActivity activity;

    public final AlertDialog dialog;

    public PushDialogClickListener(RegistrationActivity registrationActivity, AlertDialog alertDialog) {
        this.activity = registrationActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, so it is already closed even if dialing throws.
        this.dialog.dismiss();
        String str = AppConfig.getInstance().settings.get("push_no");
        PhoneDialer.dial(this.activity, str);
    }
}
