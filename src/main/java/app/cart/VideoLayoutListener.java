/*
 * After the container's first layout, sizes the player view to full width and a height derived
 * from the aspect ratio, then starts looping playback of the popup video with ExoPlayer. The
 * player is stored on the HomeScreenPopup and is created only while that field is null, so a later
 * run reuses it with a new media source. A progress bar is shown before preparing and hidden once
 * the player reports the ready state. The listener removes itself before any player work, so the
 * setup runs once per registration.
 */
package app.cart;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;


import app.ui.AppConfig;

import com.evravan.jewelflowpro.R;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final double aspectRatio;
    public final View container;
    public final PlayerView playerView;
    public final ProgressBar progressBar;

    public final HomeScreenPopup homeScreenPopup;

    public VideoLayoutListener(HomeScreenPopup homeScreenPopup, View container, double aspectRatio, PlayerView playerView, ProgressBar progressBar) {
        this.homeScreenPopup = homeScreenPopup;
        this.container = container;
        this.aspectRatio = aspectRatio;
        this.playerView = playerView;
        this.progressBar = progressBar;
    }

    public final void onGlobalLayout() {

        // Height is width divided by ratio, truncated; 1080 pixels wide at ratio 9/16 (0.5625)
        // gives 1920.
        int height = (int) (this.container.getWidth() / this.aspectRatio);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        this.playerView.setLayoutParams(params);

        ViewTreeObserver observer = this.container.getViewTreeObserver();

        // Removed before the size change takes effect, so the layout pass it triggers does not run
        // this setup again.
        observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);

        this.progressBar.setVisibility(View.VISIBLE);

        // Reuses a player left on the popup by an earlier run instead of building a second one.
        if (this.homeScreenPopup.player == null) {
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this.homeScreenPopup.activity);

            this.homeScreenPopup.player = builder.build();
        }

        // The bandwidth meter is passed to the data source factory as its transfer listener, and a
        // new meter is built on every run.
        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(this.homeScreenPopup.activity);

        DefaultBandwidthMeter trackSelector = builder.build();


        Context context = this.homeScreenPopup.activity;
        // Util.getUserAgent combines this app string with platform and library details for the
        // HTTP user agent.
        String string = context.getString(R.string.custom_title_with_version);


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, string), trackSelector);

        ProgressiveMediaSource.Factory builder2 = new ProgressiveMediaSource.Factory(dataSourceFactory);

        // The video path is the popup's getStatus value appended to the configured base URL.
        String mediaUrl = AppConfig.getInstance().popupImageUrl + (String) this.homeScreenPopup.popup.getStatus();

        ProgressiveMediaSource source = builder2.createMediaSource(Uri.parse(mediaUrl));

        // Wrapping without a loop count repeats the clip with no fixed end.
        LoopingMediaSource mediaSource = (new LoopingMediaSource(source));

        this.homeScreenPopup.player.setMediaSource(mediaSource);
        this.homeScreenPopup.player.setPlayWhenReady(true);

        SimpleExoPlayer player = this.homeScreenPopup.player;
        // Only onPlayerStateChanged does any work; it hides the progress bar shown above.
        Player.Listener listener = new Player.Listener() {
            @Override
            public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
            }

            @Override
            public final void onPlaybackSuppressionReasonChanged(int value) {
            }

            @Override
            public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }

            @Override
            public final void onRepeatModeChanged(int value) {
            }

            @Override
            public final void onEvents(Player eventPlayer, Player.Events events) {
            }

            @Override
            public final void onPlayerStateChanged(boolean flag, int playbackState) {
                // 3 is the ready state
                if (playbackState == 3) {
                    VideoLayoutListener.this.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onAvailableCommandsChanged(Player.Commands commands) {
            }

            @Override
            public final void onSeekProcessed() {
            }

            @Override
            public final void onIsPlayingChanged(boolean value) {
            }

            @Override
            public final void onAudioSessionIdChanged(int value) {
            }

            @Override
            public final void onMediaItemTransition(MediaItem item, int reason) {
            }

            @Override
            public final void onCues(List cues) {
            }

            @Override
            public final void onMediaMetadataChanged(MediaMetadata metadata) {
            }

            @Override
            public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public final void onIsLoadingChanged(boolean value) {
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public final void onDeviceVolumeChanged(int value, boolean flag) {
            }

            @Override
            public final void onPositionDiscontinuity(int value) {
            }

            @Override
            public final void onShuffleModeEnabledChanged(boolean value) {
            }
        };
        player.getClass();
        player.addListener(listener);

        // The view is bound to the shared player, not to a local one, so a reused player drives
        // the same view.
        this.playerView.setPlayer(this.homeScreenPopup.player);
        this.homeScreenPopup.player.setPlayWhenReady(true);
        // prepare comes last, after the source, the listener and the view are in place, so the
        // ready transition reaches the listener.
        this.homeScreenPopup.player.prepare();

    }
}
