// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

public class RemoteParticipant {
    /** A remote participant's events; the app overrides those it handles. */
    public interface Listener {
        default void onAudioTrackPublished(RemoteParticipant p, RemoteAudioTrackPublication publication) { }
        default void onAudioTrackUnpublished(RemoteParticipant p, RemoteAudioTrackPublication publication) { }
        default void onAudioTrackSubscribed(RemoteParticipant p, RemoteAudioTrackPublication publication, RemoteAudioTrack track) { }
        default void onAudioTrackSubscriptionFailed(RemoteParticipant p, RemoteAudioTrackPublication publication, TwilioException e) { }
        default void onAudioTrackUnsubscribed(RemoteParticipant p, RemoteAudioTrackPublication publication, RemoteAudioTrack track) { }
        default void onAudioTrackPublishPriorityChanged(RemoteParticipant p, RemoteAudioTrackPublication publication, TrackPriority priority) { }
        default void onVideoTrackPublished(RemoteParticipant p, RemoteVideoTrackPublication publication) { }
        default void onVideoTrackUnpublished(RemoteParticipant p, RemoteVideoTrackPublication publication) { }
        default void onVideoTrackSubscribed(RemoteParticipant p, RemoteVideoTrackPublication publication, RemoteVideoTrack track) { }
        default void onVideoTrackSubscriptionFailed(RemoteParticipant p, RemoteVideoTrackPublication publication, TwilioException e) { }
        default void onVideoTrackUnsubscribed(RemoteParticipant p, RemoteVideoTrackPublication publication, RemoteVideoTrack track) { }
        default void onVideoTrackPublishPriorityChanged(RemoteParticipant p, RemoteVideoTrackPublication publication, TrackPriority priority) { }
        default void onDataTrackPublished(RemoteParticipant p, RemoteDataTrackPublication publication) { }
        default void onDataTrackUnpublished(RemoteParticipant p, RemoteDataTrackPublication publication) { }
        default void onDataTrackSubscribed(RemoteParticipant p, RemoteDataTrackPublication publication, RemoteDataTrack track) { }
        default void onDataTrackSubscriptionFailed(RemoteParticipant p, RemoteDataTrackPublication publication, TwilioException e) { }
        default void onDataTrackUnsubscribed(RemoteParticipant p, RemoteDataTrackPublication publication, RemoteDataTrack track) { }
        default void onDataTrackPublishPriorityChanged(RemoteParticipant p, RemoteDataTrackPublication publication, TrackPriority priority) { }
        default void onAudioTrackEnabled(RemoteParticipant p, RemoteAudioTrackPublication publication) { }
        default void onAudioTrackDisabled(RemoteParticipant p, RemoteAudioTrackPublication publication) { }
        default void onVideoTrackEnabled(RemoteParticipant p, RemoteVideoTrackPublication publication) { }
        default void onVideoTrackDisabled(RemoteParticipant p, RemoteVideoTrackPublication publication) { }
        default void onVideoTrackSwitchedOn(RemoteParticipant p, RemoteVideoTrack track) { }
        default void onVideoTrackSwitchedOff(RemoteParticipant p, RemoteVideoTrack track) { }
        default void onNetworkQualityLevelChanged(RemoteParticipant p, NetworkQualityLevel level) { }
    }

    private String identity;

    RemoteParticipant(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public void setListener(Listener listener) {
    }
}
