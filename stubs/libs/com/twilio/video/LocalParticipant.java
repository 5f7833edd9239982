// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    /** The local participant's events; the app overrides those it handles. */
    public interface Listener {
        default void onAudioTrackPublished(LocalParticipant p, LocalAudioTrackPublication publication) { }
        default void onAudioTrackPublicationFailed(LocalParticipant p, LocalAudioTrack track, TwilioException e) { }
        default void onVideoTrackPublished(LocalParticipant p, LocalVideoTrackPublication publication) { }
        default void onVideoTrackPublicationFailed(LocalParticipant p, LocalVideoTrack track, TwilioException e) { }
        default void onDataTrackPublished(LocalParticipant p, LocalDataTrackPublication publication) { }
        default void onDataTrackPublicationFailed(LocalParticipant p, LocalDataTrack track, TwilioException e) { }
        default void onNetworkQualityLevelChanged(LocalParticipant p, NetworkQualityLevel level) { }
    }

    private final String sid;
    final List<Object> tracks = new ArrayList<>();

    LocalParticipant(ConnectOptions options) {
        sid = "PA" + Integer.toHexString(String.valueOf(options.accessToken).hashCode());
        tracks.addAll(options.audioTracks);
        tracks.addAll(options.videoTracks);
    }

    public String getSid() {
        return sid;
    }

    /**
     * This stub drops the listener, so none of its events ever fire; the Twilio SDK keeps it and
     * calls it when a track publishes or fails and when network quality changes.
     */
    public void setListener(Listener listener) {
    }

    public boolean publishTrack(LocalAudioTrack track) {
        return !tracks.contains(track) && tracks.add(track);
    }

    public boolean publishTrack(LocalVideoTrack track) {
        return !tracks.contains(track) && tracks.add(track);
    }

    public boolean unpublishTrack(LocalAudioTrack track) {
        return tracks.remove(track);
    }

    public boolean unpublishTrack(LocalVideoTrack track) {
        return tracks.remove(track);
    }
}
