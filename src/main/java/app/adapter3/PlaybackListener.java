package app.adapter3;

import app.cues.CueList;
import app.media.TrackGroups;
import app.player.FeedbackField;
import app.player.PlaybackPosition;
import app.player.Player;
import app.player.PlayerErrorInfo;
import app.selection.TrackSelection;
import app.tracks.TrackGroupArray;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

/**
 * Only the playback-state callback acts. Every other callback does nothing.
 */
public final class PlaybackListener implements Player.Listener {
    public final PlayerView playerView;
    public final ProgressBar progressBar;

    /**
     * Both views belong to a single slide page.
     */
    public PlaybackListener(ProgressBar progressBar, PlayerView playerView) {
        this.progressBar = progressBar;
        this.playerView = playerView;
    }

    @Override public final void onTrackSelectionsChanged(List trackSelections) {

    }

    @Override public final void onTrackGroupArrayChanged(TrackGroupArray trackGroupArray) {

    }

    @Override public final void onPlaybackStateChanged(int state) {
        // 3: ready to play
        if (state == 3) {
            // This switch happens once. No later state hides the view or shows the spinner again.
            progressBar.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
    }

    @Override public final void onMetadataChanged(List metadata) {

    }

    /**
     * Nothing happens on error, so a failed video keeps showing the spinner and its view stays
     * invisible.
     */
    @Override public final void onPlayerError(PlaybackException e) {

    }

    @Override public final void onDeviceInfoChanged(Player.DeviceInfo deviceInfo) {

    }

    @Override public final void onSizeChanged(int width, int height) {

    }

    @Override public final void onMediaItemTransition(FeedbackField mediaItem, int reason) {

    }

    @Override public final void onIsLoadingChanged(boolean isLoading) {

    }

    @Override public final void onPositionInfoChanged(PlaybackPosition positionInfo) {

    }

    @Override public final void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override public final void onPlayWhenReady(boolean playWhenReady) {

    }

    @Override public final void onErrorInfoChanged(PlayerErrorInfo error) {

    }

    @Override public final void onPlayerStateChanged(int playbackState, boolean playWhenReady) {

    }

    @Override public final void onSuppressionReasonChanged(int reason) {

    }

    @Override public final void onRenderedFirstFrame() {

    }

    @Override public final void onIndexChanged(int index) {

    }

    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {

    }

    @Override public final void onPlaybackParametersChanged(Player.PlaybackParameters playbackParameters) {

    }

    @Override public final void onPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {

    }

    @Override public final void onCues(CueList cues) {

    }

    @Override public final void onRepeatModeChanged(int repeatMode) {

    }

    @Override public final void onSeekProcessed() {

    }

    @Override public final void onTracksChanged(TrackGroups trackGroups, TrackSelection selector) {

    }
}
