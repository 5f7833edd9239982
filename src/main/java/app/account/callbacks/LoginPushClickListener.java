/*
 * On click, closes the dialog and dials, from the login screen, the number stored under push_no in
 * the app settings.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

import app.ui.AppConfig;
import app.ui.PhoneDialer;

public final class LoginPushClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public final AlertDialog dialog;

    public LoginPushClickListener(LoginActivity loginActivity, AlertDialog alertDialog) {
        this.activity = loginActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The number is read at click time, so a changed push_no setting takes effect without
        // creating a new listener.
        String str = AppConfig.getInstance().settings.get("push_no");
        PhoneDialer.dial(this.activity, str);
    }
}
