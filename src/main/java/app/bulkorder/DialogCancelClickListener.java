/*
 * A click listener that dismisses the AlertDialog it was built with, for use on a dialog's cancel
 * button.
 */
package app.bulkorder;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
