package app.pushalert.ui;

import android.content.Context;

import com.google.android.gms.common.internal.NotificationDispatcher;

import app.modules.SdkModuleAccess;
import app.notification.ClickEvent;
import app.notification.ClickListener;
import com.onesignal.notifications.INotification;

/**
 * Handles a tapped notification by clearing notifications and routing its payload.
 */
public final class NotificationClickHandler implements ClickListener {
    
    public Context context;
    
    @Override
    public void onClick(ClickEvent clickEvent) {
        SdkModuleAccess.getSdkModules().getNotifications().removeNotification(clickEvent.getNotification().getAndroidNotificationId());
        // Clears all notifications after removing the tapped one, so none stay in the tray.
        SdkModuleAccess.getSdkModules().getNotifications().clearAllNotifications();
        INotification data = clickEvent.getNotification();
        // false marks this as a click, not a foreground display.
        NotificationDispatcher.handleNotification(context, data, false);
    }
}
