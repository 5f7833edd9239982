// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which no registry
// reachable here serves. It keeps the chat user and settings in memory for the calls the app
// makes; there is no chat service behind it, so showConversations only logs.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

public final class Freshchat {
    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private FreshchatNotificationConfig notificationConfig;
    private String pushToken;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        if (user == null) {
            throw new MethodNotAllowedException("No user given");
        }
        this.user = user;
        return this;
    }

    public static void resetUser(Context context) {
        getInstance(context).user = new FreshchatUser();
    }

    public static void showConversations(Context context) {
        Log.i("Freshchat", "Conversations for " + getInstance(context).user.getFirstName()
                + ": no chat service in this build");
    }

    /** A push is the chat's own when its data says it comes from the chat service. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return "freshchat_user".equals(message.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
        Log.i("Freshchat", "Chat push received: " + message.getData());
    }

    public Freshchat setNotificationConfig(FreshchatNotificationConfig config) {
        this.notificationConfig = config;
        return this;
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }
}
