/*
 * Listens to the player on the video screen and acts on only one event. When the player reports
 * the ready state, it hides the activity's progress bar and thumbnail. Every other callback is an
 * empty override that ignores its event. The listener reads the activity's view fields directly,
 * so those fields must be assigned before the player starts sending events.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;


import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;


import java.util.List;

public final class VideoPlayerEventListener implements Player.EventListener {
    public final VideoPlayerActivity activity;

    public VideoPlayerEventListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    /**
     * The check looks only at playbackState and ignores playWhenReady. The views are therefore
     * hidden on reaching ready, whether or not playback is paused.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Hide the loading views once the player is ready (state 3)
        if (playbackState == 3) {
            // If the player returns to ready later, for example after buffering for a seek, hiding
            // the views again has no further effect.
            activity.progressBar.setVisibility(View.GONE);
            activity.thumbnailView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPositionDiscontinuity(int playbackState) {
    }

    /**
     * Playback errors get no handling here; the loading views are hidden only by the ready branch
     * above.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int state) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int state) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters videoSize) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands parameters) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onStaticMetadataChanged(List cues) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }
}
