/*
 * Click listener that dismisses the AlertDialog passed to its constructor each time the bound view
 * is clicked.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;

public final class AlertDismissClick implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertDismissClick(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
