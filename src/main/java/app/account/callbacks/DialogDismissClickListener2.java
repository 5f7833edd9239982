package app.account.callbacks;

import android.view.View;

/**
 * Listener that dismisses the given dialog when a button is clicked.
 */
public final class DialogDismissClickListener2 implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissClickListener2(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed with no further action.
        dialog.dismiss();
    }
}
