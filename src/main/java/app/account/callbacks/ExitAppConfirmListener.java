/*
 * Handles the confirm button of an exit prompt: it dismisses the alert, finishes every activity in
 * the task, then ends the process.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class ExitAppConfirmListener implements View.OnClickListener {
    
    public final MyAccountActivityNew accountActivity;

    public final AlertDialog alertDialog;
    
    public ExitAppConfirmListener(MyAccountActivityNew accountActivity, AlertDialog alertDialog) {
        this.accountActivity = accountActivity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        accountActivity.finishAffinity();
        // Ends the process with status 0; nothing after this call runs.
        System.exit(0);
    }
}
