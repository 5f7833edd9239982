// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

import tvi.webrtc.VideoSink;

public abstract class VideoTrack {
    boolean enabled;
    final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addSink(VideoSink sink) {
        if (!sinks.contains(sink)) sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
