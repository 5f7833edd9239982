/*
 * Retry button on the registration screen: it closes the current dialog and reopens the confirm
 * dialog through showConfirmDialog, so the user goes through confirmation again.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

public final class RegistrationRetryClickListener implements View.OnClickListener {
    public final RegistrationActivity activity;

    public final androidx.appcompat.app.AlertDialog dialog;

    public RegistrationRetryClickListener(RegistrationActivity registrationActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = registrationActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        RegistrationActivity.showConfirmDialog(this.activity);
    }
}
