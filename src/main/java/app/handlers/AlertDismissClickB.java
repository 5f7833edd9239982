/*
 * Click handler that closes the AlertDialog given at construction whenever its view receives a
 * click.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;

public final class AlertDismissClickB implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertDismissClickB(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
