package app.pushalert.ui;

import android.content.Context;

import com.google.android.gms.common.internal.NotificationDispatcher;

import app.notification.DisplayEvent;
import app.notification.DisplayListener;
import com.onesignal.notifications.IDisplayableNotification;

/**
 * Intercepts notifications about to be shown so the app handles them itself.
 */
public final class NotificationDisplayHandler implements DisplayListener {
    
    public Context context;
    
    @Override
    public void onWillDisplay(DisplayEvent displayEvent) {
        // Suppresses the default system display; the dispatcher shows it instead (flag true).
        displayEvent.preventDefault();
        IDisplayableNotification data = displayEvent.getNotification();
        NotificationDispatcher.handleNotification(context, data, true);
    }
}
