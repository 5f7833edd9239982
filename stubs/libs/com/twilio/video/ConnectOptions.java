// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public final class ConnectOptions {
    final String accessToken;
    final String roomName;
    final List<LocalAudioTrack> audioTracks;
    final List<LocalVideoTrack> videoTracks;

    private ConnectOptions(Builder b) {
        accessToken = b.accessToken;
        roomName = b.roomName;
        audioTracks = b.audioTracks;
        videoTracks = b.videoTracks;
    }

    public static final class Builder {
        private final String accessToken;
        private String roomName;
        private List<LocalAudioTrack> audioTracks = new ArrayList<>();
        private List<LocalVideoTrack> videoTracks = new ArrayList<>();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> tracks) {
            audioTracks = new ArrayList<>(tracks);
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> tracks) {
            videoTracks = new ArrayList<>(tracks);
            return this;
        }

        /**
         * This setter and the ones below drop their arguments, while the Twilio SDK's builder
         * keeps these options for the connection.
         */
        public Builder dataTracks(List<LocalDataTrack> tracks) {
            return this;
        }

        public Builder enableAutomaticSubscription(boolean enable) {
            return this;
        }

        public Builder enableDominantSpeaker(boolean enable) {
            return this;
        }

        public Builder enableNetworkQuality(boolean enable) {
            return this;
        }

        public Builder networkQualityConfiguration(NetworkQualityConfiguration configuration) {
            return this;
        }

        public Builder preferAudioCodecs(List<?> codecs) {
            return this;
        }

        public Builder preferVideoCodecs(List<?> codecs) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
