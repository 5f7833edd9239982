/*
 * Click handler that closes the AlertDialog given at construction, so a button can dismiss its own
 * dialog.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog alertDialog;

    public DismissDialogListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
