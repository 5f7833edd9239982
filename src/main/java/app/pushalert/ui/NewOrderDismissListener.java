/*
 * Finishes the push alert activity whenever the new-order dialog is dismissed, including after
 * either its close or view button runs.
 */
package app.pushalert.ui;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class NewOrderDismissListener implements DialogInterface.OnDismissListener {
    public final PushAlertActivity activity;

    public NewOrderDismissListener(PushAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
