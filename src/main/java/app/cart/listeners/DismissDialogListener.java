/*
 * A click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package app.cart.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
