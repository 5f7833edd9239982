/*
 * Closes the given AlertDialog when the view this listener is attached to is tapped.
 */
package app.home.click;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
