/*
 * Plays the video of the UpdateItem passed in the intent, looping, on a black full-window player.
 * When the item is present, the player is built, given a looping progressive source and attached
 * to the PlayerView. The lifecycle methods then start playback on resume, stop it on pause and
 * release the player on destroy. Without the item, no player is created, and each lifecycle method
 * skips its player work because of its null check.
 */
package com.evravan.jewelflowpro.feature_other;

import app.ui.AppConfig;
import app.base.BaseActivity;
import app.theme.ToolbarHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import models.UpdateItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.evravan.jewelflowpro.R;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity extends BaseActivity {

    public SimpleExoPlayer player;
    public UpdateItem updateItem;
    public PlayerView playerView;
    public ImageView thumbnailView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity_layout);
        // The item arrives as a serializable extra; if it is absent, updateItem stays null and
        // nothing is played.
        if (getIntent() != null && getIntent().hasExtra("updateItem"))
            updateItem = (UpdateItem) getIntent().getSerializableExtra("updateItem");
        new ToolbarHelper().setupToolbarWithOptions(this, null, "", -1, 0);
        // Black status and navigation bars frame the video.
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        this.thumbnailView = findViewById(R.id.image_view_thumbnail);
        this.playerView = findViewById(R.id.player_view);
        this.progressBar = findViewById(R.id.progress_bar);
        // The progress bar is shown here; hiding it is left to the listener added below.
        if (updateItem != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (player != null) {
                player.release();
                player = null;
            }
            if (player == null) {
                player = new SimpleExoPlayer.Builder(this).build();
            }
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this)
                    .build();

            String userAgent = Util
                    .getUserAgent(this, getString(R.string.app_name));
            // The data source factory carries the app's user agent and a bandwidth meter. The
            // media address is the cdn setting with the video name appended directly, with no
            // separator inserted.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);
            // Media for the update's video, served from the CDN.
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(AppConfig.getInstance().settings.get("cdn") + updateItem.getVideoName())));
            // Wrapping the source makes the video start over when it ends, with no end to the
            // repeats.
            LoopingMediaSource mediaSource = new LoopingMediaSource(videoSource);

            // Prepare the player with the source.
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
            // VideoPlayerEventListener receives this activity so it can update the screen on
            // player events.
            player.addListener(new VideoPlayerEventListener(this));
            playerView.setVisibility(View.VISIBLE);
            playerView.setPlayer(player);
            if (player != null) {
                player.setPlayWhenReady(true);
                player.prepare();
            }
            playerView.showController();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // Turning playWhenReady off pauses playback without releasing the player, so onResume
            // can continue.
            player.setPlayWhenReady(false);
            player.prepare();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released and cleared so later null checks skip it.
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
