// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

public class RemoteDataTrack {
}
