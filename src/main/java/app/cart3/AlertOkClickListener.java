/*
 * Click handler whose only action is dismissing the AlertDialog it was built with; the clicked
 * view is ignored.
 */
package app.cart3;

import android.app.AlertDialog;
import android.view.View;

public final class AlertOkClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertOkClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
