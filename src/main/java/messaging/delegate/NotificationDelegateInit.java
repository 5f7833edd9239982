/*
 * Sets up notification delegation unless the proxy_notification_initialized preference is already
 * true; that flag is only read here, never written. Delegation defaults to enabled, and the
 * manifest meta-data flag overrides that only when its key is present. On Android Q and later,
 * NotificationDelegationSetup runs synchronously with the flag and a fresh TaskCompletionSource,
 * and the resulting task is not kept.
 */
package messaging.delegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class NotificationDelegateInit {
    public static void initDelegation(Context context) {
        SharedPreferences sharedPreferences = MessagingPrefs.getPrefs(context);
        if (sharedPreferences.getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        // Delegation stays enabled unless the manifest meta-data turns it off.
        boolean delegationEnabled = true;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo;
            // Either a null package manager or a null ApplicationInfo leaves the default in place.
            if (packageManager != null && (applicationInfo = packageManager.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA)) != null) {
                BaseBundle bundle = applicationInfo.metaData;
                if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Below Android Q nothing is configured, and the completed task created here is discarded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Tasks.forResult(null);
        } else {
            TaskCompletionSource<Void> jobFinishedTaskCompletionSource = new TaskCompletionSource<>();
            new NotificationDelegationSetup(context, delegationEnabled, jobFinishedTaskCompletionSource).run();
            jobFinishedTaskCompletionSource.getTask();
        }
    }
}
