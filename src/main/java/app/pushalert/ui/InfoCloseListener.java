/*
 * Click handler that only dismisses the dialog it was built with; unlike the other close listeners
 * it does not touch any push handler.
 */
package app.pushalert.ui;

import android.view.View;

public final class InfoCloseListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public InfoCloseListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
