/*
 * Clears the activity's pushHandler and then dismisses the dialog, but keeps the activity open.
 */
package app.pushalert.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class RefreshAndDismissDialogClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public RefreshAndDismissDialogClickListener(PushAlertActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // Clearing comes before dismiss, so any dismiss listener set on the dialog already sees
        // the cleared handler.
        activity.pushHandler.clear();
        dialog.dismiss();
    }
}
