/*
 * Click handler that cancels the login screen's session list dialog and then opens a
 * SessionNameDialog on the same LoginActivity.
 */
package com.evravan.jewelflowpro.feature_account;

/** Handles the "New Session" button in the login session list dialog. */
public final class LoginSessionDialogButtonListener implements android.view.View.OnClickListener {

    public final LoginActivity.SessionListDialog sessionDialog;

    public LoginSessionDialogButtonListener(LoginActivity.SessionListDialog sessionDialog) {
        this.sessionDialog = sessionDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.sessionDialog.outer.dialog.cancel();
        LoginActivity activity = this.sessionDialog.outer;
        activity.new SessionNameDialog(activity);
    }
}
