// Stands in for the Twilio Video SDK (com.twilio:video-android), whose native library does not
// load on this host. Like a device it is not rebuilt: connect() joins a room on this machine (this
// application) only, where the other connections to the same room are its remote participants,
// each named by its access token; it tells the listener on the main thread that it is connected,
// and Room.disconnect() ends the call the same way. Tracks keep their enabled state; no media is
// captured, sent or shown. Only the members that the app calls are here.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(context.getApplicationContext(), options, listener);
        new Handler(Looper.getMainLooper()).post(room::connected);
        return room;
    }
}
