/*
 * Listens to a product item's player and reacts to only one event: when the playback state becomes
 * 3, it shows the item's video view and hides its loading spinner. Every other callback is an
 * empty override, so those events change nothing on screen.
 */
package app.productmatrix

import android.widget.ProgressBar
import app.ui.binding.ProductItemBinding
import app.ui.extensions.hide
import app.ui.extensions.show
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoSize

class PlayerStateListener(
    val binding: ProductItemBinding
) : Player.Listener {

    override fun onSeekProcessed() {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onRenderedFirstFrame() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onPlayWhenReadyChanged(handle: Boolean, numberOfPages: Int) {}

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {}

    override fun onPositionDiscontinuity(input: Int) {}

    override fun onMetadata(timeline: Metadata) {}

    override fun onStaticMetadataChanged(input: List<Metadata>) {}

    /**
     * Left empty, so batched events add nothing on top of the single callbacks.
     */
    override fun onEvents(player: Player, input: Player.Events) {}

    override fun onAvailableCommandsChanged(mediaMetadata: Player.Commands) {}

    override fun onIsPlayingChanged(handle: Boolean) {}

    override fun onCues(input: List<Cue>) {}

    override fun onLoadingChanged(input: Boolean) {}

    /**
     * Errors are ignored here, so after a failed load the spinner and video keep whatever
     * visibility they had.
     */
    override fun onPlayerError(input: ExoPlaybackException) {}

    override fun onPlaybackSuppressionReasonChanged(position: Int) {}

    override fun onPositionDiscontinuity(input: Player.PositionInfo, bundle: Player.PositionInfo, position: Int) {}

    override fun onPlayerStateChanged(margin: Boolean, position: Int) {}

    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    override fun onTracksChanged(input: TrackGroupArray, position: TrackSelectionArray) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onMediaMetadataChanged(input: MediaMetadata) {}

    /**
     * Only state 3 acts; every other state value leaves the views as they are, so the spinner
     * stays visible until that state is reported.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            3 -> {
                // Both views come from the binding given at construction, so this listener has to
                // be attached to the player belonging to that same item.
                val productVideo: PlayerView = binding.productVideo
                productVideo.show()
                val pbLoader: ProgressBar = binding.pbLoader
                pbLoader.hide()
            }
        }
    }

    override fun onMediaItemTransition(input: MediaItem?, reason: Int) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
}
