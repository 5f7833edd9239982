/*
 * Intercepts each notification just before it is shown. preventDefault stops the SDK's own
 * display, and the notification then goes to NotificationDispatcher with the flag true, unlike the
 * click path's false.
 */
package app.pushalert.ui;

import android.content.Context;

import com.google.android.gms.common.internal.NotificationDispatcher;

import com.onesignal.notifications.IDisplayableNotification;
import com.onesignal.notifications.INotificationLifecycleListener;
import com.onesignal.notifications.INotificationWillDisplayEvent;

public final class NotificationDisplayHandler implements INotificationLifecycleListener {
    
    public Context context;
    
    @Override
    public void onWillDisplay(INotificationWillDisplayEvent displayEvent) {
        displayEvent.preventDefault();
        IDisplayableNotification data = displayEvent.getNotification();
        NotificationDispatcher.handleNotification(context, data, true);
    }
}
