/*
 * Dismisses the held android.app.AlertDialog whenever the view it is attached to is clicked; the
 * dialog must be non-null.
 */
package app.cart4;

import android.app.AlertDialog;
import android.view.View;

public final class AlertDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public AlertDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
