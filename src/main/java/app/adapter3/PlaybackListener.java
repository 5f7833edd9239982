/*
 * Player listener that reveals a video page once its player can play. When the playback state
 * becomes ready, it hides the page's progress bar and shows its PlayerView. Every other callback
 * has an empty body. BrandingAdapter attaches one to each video player it creates, passing in that
 * page's two views.
 */
package app.adapter3;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

public final class PlaybackListener implements Player.Listener {
    public final PlayerView playerView;
    public final ProgressBar progressBar;

    /**
     * The progress bar comes first here, the reverse of the order in which the fields are
     * declared.
     */
    public PlaybackListener(ProgressBar progressBar, PlayerView playerView) {
        this.progressBar = progressBar;
        this.playerView = playerView;
    }

    public final void onTrackSelectionsChanged(List trackSelections) {

    }

    public final void onTrackGroupArrayChanged(TrackGroupArray trackGroupArray) {

    }

    /**
     * Only the ready state changes the views. Later states such as buffering or ended never hide
     * the player view again, so a video that rebuffers keeps its player view showing.
     */
    @Override public final void onPlaybackStateChanged(int state) {
        // 3: ready to play
        if (state == 3) {
            progressBar.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
    }

    public final void onMetadataChanged(List metadata) {

    }

    @Override public final void onPlayerError(ExoPlaybackException e) {

    }

    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    public final void onSizeChanged(int width, int height) {

    }

    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override public final void onIsLoadingChanged(boolean isLoading) {

    }

    public final void onPositionInfoChanged(Player.PositionInfo positionInfo) {

    }

    @Override public final void onIsPlayingChanged(boolean isPlaying) {

    }

    public final void onPlayWhenReady(boolean playWhenReady) {

    }

    public final void onErrorInfoChanged(ExoPlaybackException error) {

    }

    public final void onPlayerStateChanged(int playbackState, boolean playWhenReady) {

    }

    public final void onSuppressionReasonChanged(int reason) {

    }

    @Override public final void onRenderedFirstFrame() {

    }

    public final void onIndexChanged(int index) {

    }

    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {

    }

    @Override public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public final void onPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {

    }

    @Override public final void onCues(List<Cue> cues) {

    }

    @Override public final void onRepeatModeChanged(int repeatMode) {

    }

    @Override public final void onSeekProcessed() {

    }

    @Override public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selector) {

    }
}
