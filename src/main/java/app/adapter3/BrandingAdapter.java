/*
 * Builds one ViewPager page per PriceSettings item, either a looping video or a single image, from
 * base URLs held in AppConfig. Each video page gets its own SimpleExoPlayer, which is prepared
 * paused and stored in players under its page position. destroyItem takes a page's player out of
 * that map and releases it. playOnlyAt then starts the player at one position and pauses every
 * other stored player. Until a video is ready to play, its PlaybackListener keeps the progress bar
 * showing in place of the player view.
 */
package app.adapter3;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.bumptech.glide.request.RequestOptions;
import app.ui.AppConfig;
import com.google.android.exoplayer2.util.Util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.PriceSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BrandingAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<PriceSettings> items;
    /**
     * Holds the player of each page position until its page is destroyed. playOnlyAt uses it to
     * choose which player runs.
     */
    public final HashMap<Integer, SimpleExoPlayer> players;

    /**
     * The context is kept as a Context but must stay an Activity, because instantiateItem casts it
     * to get a LayoutInflater.
     */
    public BrandingAdapter(FragmentActivity context, ArrayList<PriceSettings> items) {
        this.context = context;
        this.items = items;
        players = new HashMap<>();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object to_remove) {
        // The object is the layout returned by instantiateItem, so the slide layout's root must be
        // a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) to_remove);
        // Taking the player out of the map before releasing it keeps playOnlyAt from reaching a
        // released player.
        SimpleExoPlayer player = players.remove(position);
        if (player != null) {
            player.release();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        // The view is inflated without attaching it, and is added to the container just before it
        // is returned.
        View layout = layoutInflater.inflate(R.layout.slide, container, false);
        PriceSettings item = items.get(position);
        ImageView imageView = (ImageView) layout.findViewById(R.id.slideImages);
        PlayerView playerView = (PlayerView) layout.findViewById(R.id.exoSlide);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        // A prefix of "android_video", in any case, makes a video page. Anything else loads suffix
        // as an image under brandingImageUrl.
        if (item.prefix.equalsIgnoreCase("android_video")) {
            imageView.setVisibility(View.GONE);
            // The player view stays invisible behind the progress bar until PlaybackListener sees
            // the ready state.
            playerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
            // The bandwidth meter is passed to the data source factory as its transfer listener.
            DefaultBandwidthMeter trackSelector = new DefaultBandwidthMeter.Builder(context).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)), trackSelector);
            Uri videoUri = Uri.parse(AppConfig.getInstance().brandingVideoUrl + item.suffix);
            MediaItem media = MediaItem.fromUri(videoUri);
            player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(media));
            player.prepare();
            // 2 is ExoPlayer's repeat-all mode, so the single video loops.
            player.setRepeatMode(2);
            // Pages don't start by themselves; playOnlyAt decides later which page plays.
            player.setPlayWhenReady(false);
            player.addListener(new PlaybackListener(progressBar, playerView));
            // Any player already attached to this view is released before the new one replaces it.
            Player previousPlayer = playerView.getPlayer();
            if (previousPlayer != null) {
                previousPlayer.release();
            }
            playerView.setPlayer(player);
            // An existing entry for this position is kept, so the new player is then reached only
            // through the view.
            if (!players.containsKey(position)) {
                players.put(position, player);
            }
        } else {
            playerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Player previousPlayer = playerView.getPlayer();
            if (previousPlayer != null) previousPlayer.release();
            String url = AppConfig.getInstance().brandingImageUrl + item.suffix;
            // The default image is shown while the image loads and again if loading fails.
            Glide
                    .with(context)
                    .load(url)
                    .apply(
                            RequestOptions
                                    .placeholderOf(R.drawable.pro_user_default_image)
                                    .error(R.drawable.pro_user_default_image))
                    .into(imageView);
        }
        container.addView(layout);
        return layout;
    }

    /**
     * Pages without an entry, such as image pages, are skipped. For example, with players at 0 and
     * 2, playOnlyAt(2) plays player 2 and pauses player 0. A position with no player pauses them
     * all.
     */
    public final void playOnlyAt(int pos) {
        for(Map.Entry<Integer, SimpleExoPlayer> item : players.entrySet()) {
            if(item.getValue()!= null) {
                // The Integer key is unboxed for this comparison with an int, so values are
                // compared, not references.
                if (item.getKey() == pos) {
                    Player player = item.getValue();
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                } else {
                    Player player = item.getValue();
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
            }
        }
    }
}
