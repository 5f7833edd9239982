/*
 * Click listener that dismisses the framework android.app.AlertDialog passed to its constructor,
 * whichever view it is attached to.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogCancelListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
