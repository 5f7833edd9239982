/*
 * Finishes the push alert activity whenever its dialog is dismissed, whether by a button or
 * otherwise, so the activity does not stay open behind the closed alert.
 */
package app.pushalert.ui;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class InfoDismissListener implements DialogInterface.OnDismissListener {
    public final PushAlertActivity activity;

    public InfoDismissListener(PushAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
