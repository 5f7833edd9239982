/*
 * Listens to the player inside one page of the zoom pager; the page item it holds gives it that
 * page's progress bar and player view. Only the playback state callback acts. On the ready state
 * it hides the progress bar and makes the player view visible, so the page shows the progress bar
 * until the video can play. All other callbacks are empty overrides. Each page that plays video
 * needs its own instance, because the listener changes only the views of the page item it was
 * built with.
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


public final class ZoomPlayerEventListener implements Player.Listener {
    public final ZoomImage.ImagePagerAdapter.ImageViewHolder pageItem;

    public ZoomPlayerEventListener(ZoomImage.ImagePagerAdapter.ImageViewHolder pageItem) {
        this.pageItem = pageItem;
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    /**
     * Readiness is handled in onPlaybackStateChanged below, not in this older combined callback,
     * so the visibility swap depends on that method alone.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onSurfaceSizeChanged(int surfaceWidth, int surfaceHeight) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onPositionDiscontinuity(int playbackState) {
    }

    /**
     * Errors get no handling here; the player view is made visible only by the ready branch below.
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
    public final void onPlayWhenReadyChanged(boolean flag, int state) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int state) {
    }

    /**
     * Only the state argument decides. If buffering for a later seek returns the player to ready,
     * the visibility changes are repeated with no further effect.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        // Swap the loading indicator for the player once it is ready (state 3)
        if (state == 3) {
            pageItem.progressBar.setVisibility(View.GONE);
            pageItem.playerView.setVisibility(View.VISIBLE);
        }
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
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isLoading) {
    }
}
