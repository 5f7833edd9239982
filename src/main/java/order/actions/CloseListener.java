/*
 * Click handler that dismisses the AlertDialog it was built with and does nothing else.
 */
package order.actions;

import android.app.AlertDialog;
import android.view.View;

public final class CloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
