package app.kam.handlers;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog on click and does nothing else.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
