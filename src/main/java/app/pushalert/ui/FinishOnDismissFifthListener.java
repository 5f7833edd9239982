/*
 * Ends the host activity on any dismissal of its dialog, whether through a dismiss call or a user
 * cancel, so the screen closes too.
 */
package app.pushalert.ui;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class FinishOnDismissFifthListener implements DialogInterface.OnDismissListener {
    
    public final PushAlertActivity activity;
    
    public FinishOnDismissFifthListener(PushAlertActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
