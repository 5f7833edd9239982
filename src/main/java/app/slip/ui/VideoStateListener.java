/*
 * Player listener tied to one MediaViewHolder; it swaps the progress bar for the video once the
 * player reports it is ready. MediaAdapter attaches one of these to each player it creates. All
 * other callbacks are empty overrides, so they leave the views as they are. After an error before
 * the ready state, the progress bar therefore stays visible and the player view stays invisible.
 */
package app.slip.ui;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.ExoPlaybackException;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.video.VideoSize;

public final class VideoStateListener implements Player.Listener {
	/**
	 * Set at construction to the holder the player was created for.
	 */
	public final MediaAdapter.MediaViewHolder viewHolder;

	public VideoStateListener(MediaAdapter.MediaViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	/**
	 * Runs on every change of playback state; each later entry into the ready state, such as after
	 * rebuffering, simply reapplies the same visibility.
	 */
	@Override
	public void onPlaybackStateChanged(int state) {
		// 3: the player is ready, so the video replaces the progress bar
		if (state == 3) {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.playerView.setVisibility(View.VISIBLE);
		}
	}

	// ExoPlayer 2.14 has no TracksInfo callback; tracks are reported through onTracksChanged.
	public void onTracksInfoChanged(Object tracks) {
	}

	@Override
	public void onMetadata(Metadata metadata) {
	}

	@Override
	public void onPlaybackSuppressionReasonChanged(int reason) {
	}

	@Override
	public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {
	}

	@Override
	public void onCues(List cues) {
	}

	@Override
	public void onAvailableCommandsChanged(Player.Commands commands) {
	}

	@Override
	public void onDeviceVolumeChanged(int volume, boolean muted) {
	}

	@Override
	public void onSurfaceSizeChanged(int width, int height) {
	}

	@Override
	public void onEvents(Player player, Player.Events events) {
	}

	@Override
	public void onVideoSizeChanged(VideoSize videoSize) {
	}

	@Override
	public void onRenderedFirstFrame() {
	}

	@Override
	public void onIsPlayingChanged(boolean playing) {
	}

	@Override
	public void onSeekProcessed() {
	}

	@Override
	public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
	}

	@Override
	public void onAudioSessionIdChanged(int audioSessionId) {
	}

	@Override
	public void onMediaItemTransition(MediaItem mediaItem, int reason) {
	}

	@Override
	public void onStaticMetadataChanged(List metadataList) {
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
	}

	/**
	 * Errors are not handled here, so a failed load leaves the progress bar showing.
	 */
	@Override
	public void onPlayerError(ExoPlaybackException error) {
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
	}

	@Override
	public void onIsLoadingChanged(boolean loading) {
	}
}
