/*
 * When the view is tapped, calls dismiss on the AlertDialog this handler was built with, which
 * closes it.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
