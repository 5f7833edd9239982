/*
 * Closes the dialog and then the activity that hosts it. Dismissing first matters, because
 * finishing an activity while its dialog is still showing makes Android report a leaked window.
 */
package app.pushalert.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class DismissAndFinishClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public DismissAndFinishClickListener(PushAlertActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
