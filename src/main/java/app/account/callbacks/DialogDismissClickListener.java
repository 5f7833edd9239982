/*
 * Click listener that dismisses the AndroidX AppCompat AlertDialog passed in; the twin of the
 * listener that takes the framework AlertDialog.
 */
package app.account.callbacks;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
