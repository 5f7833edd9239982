/*
 * Receives Firebase Cloud Messaging callbacks and passes them to the Freshchat SDK. An incoming
 * message is checked against Freshchat and, if it belongs to the SDK, handed over along with a
 * notification setup. A refreshed registration token is forwarded to the same SDK instance.
 */
package com.evravan.jewelflowpro.common.service

import androidx.core.app.NotificationCompat
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_home.MainActivity
import app.work.Logger

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages that Freshchat does not recognise get no handling in this method, because there
        // is no other branch.
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(baseContext, remoteMessage)
            // The config is set after the message is handed over. It turns sound on, uses the
            // white launcher foreground as both small and large icon, names MainActivity's class
            // as the activity to launch on finish, and sets high priority.
            val notificationConfig: FreshchatNotificationConfig = FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.drawable.ic_launcher_foreground_white)
                .setLargeIcon(R.drawable.ic_launcher_foreground_white)
                .launchActivityOnFinish(MainActivity::class.java.name)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            Freshchat.getInstance(applicationContext).setNotificationConfig(notificationConfig)
        }
    }

    override fun onNewToken(refreshedToken: String) {
        // The token itself is a push credential and is kept out of the log.
        Logger.log("FMS TOKEN", "Refreshed token received")
        // Pass device token to Freshchat.
        Freshchat.getInstance(this).setPushRegistrationToken(refreshedToken)
    }
}
