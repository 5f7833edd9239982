// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

import android.content.Context;

/** Messages sent go to no one: the room has no remote participants here. */
public class LocalDataTrack {
    public static LocalDataTrack create(Context context) {
        return new LocalDataTrack();
    }

    public void send(String message) {
    }

    public void release() {
    }
}
