/*
 * Handles a tap on a push notification. It removes that notification by its Android id, clears any
 * others, then hands the notification to NotificationDispatcher with the flag false.
 */
package app.pushalert.ui;

import android.content.Context;

import com.google.android.gms.common.internal.NotificationDispatcher;

import app.modules.SdkModuleAccess;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

public final class NotificationClickHandler implements INotificationClickListener {
    
    /**
     * No constructor sets this, so it must be assigned before the first click, or the dispatcher
     * receives null.
     */
    public Context context;
    
    @Override
    public void onClick(INotificationClickEvent clickEvent) {
        SdkModuleAccess.getSdkModules().getNotifications().removeNotification(clickEvent.getNotification().getAndroidNotificationId());
        SdkModuleAccess.getSdkModules().getNotifications().clearAllNotifications();
        INotification data = clickEvent.getNotification();
        NotificationDispatcher.handleNotification(context, data, false);
    }
}
