/*
 * Returns the private "com.google.firebase.messaging" preferences, using the application context
 * when it exists and otherwise the context passed in.
 */
package messaging.delegate;

import android.content.Context;
import android.content.SharedPreferences;

public final class MessagingPrefs {
    public static SharedPreferences getPrefs(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
