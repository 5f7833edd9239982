/*
 * Click listener that only dismisses the dialog passed to its constructor, with the same behaviour
 * as AlertDismissClickListener.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissClickListener3 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissClickListener3(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
