/*
 * Opens the system notification settings page for this app, then dismisses the dialog.
 */
package app.pushalert.ui;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class OpenAppNotificationSettingsClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public OpenAppNotificationSettingsClickListener(PushAlertActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // The package is sent twice: "app_package" and "app_uid" are read by older Android
        // releases, while the provider's APP_PACKAGE extra is the key used from Android 8.0 on, so
        // one intent works on both.
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
