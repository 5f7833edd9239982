/*
 * Close button handler for the new-order alert: calls clear on the activity's pushHandler, then
 * dismisses the dialog, which lets an attached dismiss listener such as NewOrderDismissListener
 * finish the activity.
 */
package app.pushalert.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class NewOrderCloseListener implements View.OnClickListener {
    public final PushAlertActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public NewOrderCloseListener(PushAlertActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.pushHandler.clear();
        dialog.dismiss();
    }
}
