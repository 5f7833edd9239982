/*
 * Click handler that cancels the account screen's session list dialog and then opens an
 * AddSessionDialog on the same MyAccountActivityNew.
 */
package com.evravan.jewelflowpro.feature_account;

/** Handles the "New Session" button within the session list dialog. */
public final class MyAccountSessionDialogButtonListener implements android.view.View.OnClickListener {

    public final MyAccountActivityNew.SessionListDialog sessionDialog;

    public MyAccountSessionDialogButtonListener(MyAccountActivityNew.SessionListDialog sessionDialog) {
        this.sessionDialog = sessionDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.sessionDialog.outer.dialog.cancel();
        MyAccountActivityNew activity = this.sessionDialog.outer;
        activity.new AddSessionDialog(activity);
    }
}
