/*
 * Click handler that dismisses a stored androidx AppCompat AlertDialog, unlike the platform-dialog
 * listeners beside it.
 */
package app.cart3;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
