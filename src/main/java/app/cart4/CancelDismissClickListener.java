/*
 * Closes the held android.app.AlertDialog on any click of its view; a null dialog would throw a
 * NullPointerException on click.
 */
package app.cart4;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
