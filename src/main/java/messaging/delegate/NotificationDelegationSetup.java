package messaging.delegate;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One-time setup of notification delegation (Android 10+): lets Google Play services post this
 * app's notifications when enabled, or withdraws that permission when disabled, then records in
 * the messaging preferences that the setup ran and completes the given task.
 */
public final class NotificationDelegationSetup implements Runnable {
    public static final String GMS_PACKAGE = "com.google.android.gms";

    public final Context context;
    public final boolean delegationEnabled;
    public final TaskCompletionSource<Void> completion;

    public NotificationDelegationSetup(Context context, boolean delegationEnabled, TaskCompletionSource<Void> completion) {
        this.context = context;
        this.delegationEnabled = delegationEnabled;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null) {
                    if (delegationEnabled) {
                        manager.setNotificationDelegate(GMS_PACKAGE);
                    } else if (GMS_PACKAGE.equals(manager.getNotificationDelegate())) {
                        manager.setNotificationDelegate(null);
                    }
                }
            }
            MessagingPrefs.getPrefs(context).edit().putBoolean("proxy_notification_initialized", true).apply();
        } finally {
            completion.trySetResult(null);
        }
    }
}
