/*
 * A task success callback that stores the retain flag under proxy_retention in the messaging
 * preferences and ignores the task's result object. apply updates memory at once and writes to
 * disk asynchronously.
 */
package messaging.delegate;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionListener implements OnSuccessListener {
    public final Context context;
    public final boolean retain;

    public ProxyRetentionListener(Context context, boolean retain) {
        this.context = context;
        this.retain = retain;
    }

    @Override
    public final void onSuccess(Object obj) {
        Context context = this.context;
        boolean retain = this.retain;
        SharedPreferences sharedPreferences = MessagingPrefs.getPrefs(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("proxy_retention", retain);
        edit.apply();
    }
}
