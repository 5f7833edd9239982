package app.evbezo

import android.widget.ProgressBar
import app.ui.AppConfig
import app.ui.extensions.hide
import app.ui.extensions.show
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import mediasource.TrackGroups
import metadata.MetadataBundle
import player.MediaDetails
import player.MediaEntry
import player.PlaybackSettings
import player.PlayerApi
import trackselection.TrackSelections
import video.VideoDimensions

class PlayerStateListener(
    val binding: AppConfig
) : PlayerApi.EventListener {

    override fun onSeekProcessed() {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onRenderedFirstFrame() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onPlayWhenReadyChanged(numberOfPages: Int, handle: Boolean) {}

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {}

    override fun onPositionDiscontinuity(input: Int) {}

    override fun onMetadata(timeline: MetadataBundle) {}

    override fun onStaticMetadataChanged(input: List<*>) {}

    override fun onEvents(input: PlayerApi.EventSet) {}

    override fun onAvailableCommandsChanged(mediaMetadata: PlayerApi.CommandSet) {}

    override fun onIsPlayingChanged(handle: Boolean) {}

    override fun onCues(input: List<*>) {}

    override fun onLoadingChanged(input: Boolean) {}

    override fun onPlayerError(input: PlaybackException) {}

    override fun onPlaybackSuppressionReasonChanged(position: Int) {}

    override fun onPositionDiscontinuity(position: Int, input: PlayerApi.PlaybackPosition, bundle: PlayerApi.PlaybackPosition) {}

    override fun onPlayerStateChanged(position: Int, margin: Boolean) {}

    override fun onVideoSizeChanged(videoSize: VideoDimensions) {}

    override fun onTracksChanged(input: TrackGroups, position: TrackSelections) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackSettings) {}

    override fun onMediaMetadataChanged(input: MediaDetails) {}

    /**
     * Only state 3 is handled: the video is shown and the loader hidden once playback reports that
     * state. Other states leave both views as they are.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            3 -> {
                val productVideo: PlayerView = binding.productVideo
                productVideo.show()
                val pbLoader: ProgressBar = binding.pbLoader
                pbLoader.hide()
            }
        }
    }

    override fun onMediaItemTransition(input: MediaEntry, reason: Int) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
}
