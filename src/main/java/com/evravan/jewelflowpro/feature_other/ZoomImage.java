/*
 * Full-screen pager that shows a list of images and videos above a strip of thumbnails. onCreate
 * reads the intent extras (name list, mode, start page, small and zoom path prefixes), builds the
 * adapter, then builds one thumbnail per name in the same order. On each page change,
 * setActivePage lets the selected page's video play and pauses the rest, and highLightThumb moves
 * the highlight. The file extension, the mode string and the path extras decide where each name is
 * loaded from. Video players are kept in the adapter's playerMap: onPause pauses them, onResume
 * restarts the current page and onDestroy releases them.
 */
package com.evravan.jewelflowpro.feature_other;

import app.base.BaseActivity;
import app.diamond.GlideRequestBuilder;
import app.diamond.GlideRequestManager;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AccountSession;
import app.ui.AppConfig;

import app.compat.ContextCompatHelper;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.util.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZoomImage extends BaseActivity {

    public ViewPager2 viewPager;
    public LinearLayout llThumbnails;
    /**
     * Built once in onCreate. The page callback, onPause, onResume and onDestroy all reach the
     * video players through its playerMap.
     */
    public ImagePagerAdapter adapter;
    /**
     * Chooses how each name becomes an image source, for both pages and thumbnails. It is matched
     * ignoring case, and "def" or any unmatched value falls through to the path-prefix chain.
     */
    public String mode = "def";
    /**
     * Filled from the img_names extra and shared with the adapter, so the page count and the
     * thumbnail count are both its size.
     */
    public ArrayList<String> imageNames;
    public ImageButton ibBack;
    /**
     * Holds one entry per name in list order, so a page index is also the thumbnail index that
     * highLightThumb uses.
     */
    public final ArrayList<ImageView> thumbnails = new ArrayList<>();

    /**
     * Prefix from the path_small extra, used only for thumbnails; zoomUrl, from path_zoom, serves
     * the full-size pages.
     */
    public String response = "";
    public String zoomUrl = "";
    public String isFrom = "";
    // whether the pager may be swiped; ZoomTouchListener turns it off while a page is zoomed
    public boolean userInputEnabled = true;

    /**
     * Binds each page as either a looping video player or a zoomable image, choosing the source
     * from the name's extension and the activity's mode.
     */
    public final class ImagePagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<String> imageNames;
        public final Context context;
        /**
         * Players keyed by adapter position. Each position holds at most one, because a rebind
         * releases the player it replaces.
         */
        public final HashMap<Integer, SimpleExoPlayer> playerMap;
        public final ZoomImage zoomImage = ZoomImage.this;

        public ImagePagerAdapter(Context context, ArrayList<String> imageNames) {
            this.context = context;
            this.imageNames = imageNames;
            this.playerMap = new HashMap<>();
        }

        /**
         * Only toggles playWhenReady: the player at page plays and every other one pauses. Image
         * pages have no entry in the map, so with a video at 2 and page 1 selected, the video at 2
         * is paused.
         */
        public final void setActivePage(int page) {
            for (Map.Entry<Integer, SimpleExoPlayer> pair : playerMap.entrySet()) {
                if (pair.getValue() != null) {
                    if (pair.getKey() == (page)) {
                        SimpleExoPlayer value = pair.getValue();
                        if (value != null) {
                            value.setPlayWhenReady(true);
                            value.getPlaybackState();
                        }
                    } else {
                        SimpleExoPlayer value = pair.getValue();
                        if (value != null) {
                            value.setPlayWhenReady(false);
                            value.getPlaybackState();
                        }
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.zoom_pager_item, parent, false);
            return new ImageViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // The zoom range runs from 1x (fit) to 5x.
            imageHolder.zoomImageView.setMinZoom((float) 1.0);
            imageHolder.zoomImageView.setMaxZoom((float) 5.0);
            // The pager is told not to intercept on every event, so pinch and pan stay with the
            // zoom view. Returning true on ACTION_DOWN claims the gesture, so later move and up
            // events also reach this listener, and each one is forwarded to the view.
            imageHolder.zoomImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            imageHolder.zoomImageView.onTouchEvent(event);
                            return true;
                    }
                    imageHolder.zoomImageView.onTouchEvent(event);
                    return false;
                }
            });
            // The name is lowercased only for the extension test; URLs are built from the original
            // name. For example, Ring.MP4 is detected as a video and still loaded as Ring.MP4.
            String url = imageNames.get(position).toLowerCase();

            // The extension check runs before any mode check, so a video name is played the same
            // way in every mode; the match is a plain substring test, not a suffix test.
            if (url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv") || url.contains(".mov") || url.contains(".wmv")) {

                // A video page starts with the zoom view gone, the spinner showing and the player
                // view invisible.
                imageHolder.zoomImageView.setVisibility(View.GONE);
                imageHolder.progressBar.setVisibility(View.VISIBLE);
                imageHolder.playerView.setVisibility(View.INVISIBLE);

                // A new player is built on every bind of a video position; the map handling below
                // keeps only the newest one.
                SimpleExoPlayer player = new SimpleExoPlayer.Builder(this.context).build();

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();

                DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, this.context.getString(R.string.app_name)), bandwidthMeter);

                // Video URLs always come from the cdn setting plus uploads/design_video/, whatever
                // the mode or path extras are.
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(AppConfig.getInstance().settings.get("cdn") + "uploads/design_video/" + imageNames.get(position)));

                player.setMediaSource(new ProgressiveMediaSource.Factory(dataSource).createMediaSource(mediaItem));
                player.prepare();
                // 2 = repeat all
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                // Only the page matching the position_vp extra starts playing on bind. Without
                // that extra, initialPosition is -1, so no video starts here and starting is left
                // to setActivePage.
                player.setPlayWhenReady(initialPosition == holder.getBindingAdapterPosition());
                player.addListener(new ZoomPlayerEventListener(imageHolder));
                imageHolder.playerView.setPlayer(player);

                // When this position already has a player, as on a rebind, put returns the old one
                // and it is released, so only the new player remains alive for that page.
                if (!playerMap.containsKey(position)) {
                    playerMap.put(position, player);
                } else {
                    SimpleExoPlayer previous = playerMap.put(position, player);
                    if (previous != null) {
                        previous.release();
                    }
                }

            } else if (mode.equalsIgnoreCase("kamOrder")) {
                // kamOrder pages: the AccountSession singleton is created if missing, then the
                // zoom path goes through resolvePath before the name is appended.
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);

                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                requestManager.loadPath(AccountSession.resolvePath(zoomUrl) + imageNames.get(position))
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .dontTransform()
                                .format(DecodeFormat.PREFER_ARGB_8888))
                        .clearTransitions()
                        .into(imageHolder.zoomImageView);
            } else if (mode.equalsIgnoreCase("uri")) {
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);
                // In uri mode each name is already a full Uri and is set on the view directly,
                // without Glide.
                imageHolder.zoomImageView.setImageURI(Uri.parse(imageNames.get(position)));

            } else if (mode.equalsIgnoreCase("url")) {
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                // In url mode each name is a complete URL and is loaded as is.
                requestManager.loadPath(imageNames.get(position))
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .dontTransform()
                                .format(DecodeFormat.PREFER_ARGB_8888))
                        .clearTransitions()
                        .into(imageHolder.zoomImageView);

            } else if (mode.equalsIgnoreCase("uri+url")) {
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);
                // uri+url mixes both kinds: a name containing http goes through Glide, and any
                // other name is parsed as a local Uri.
                if (imageNames.get(position).contains("http")) {
                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                    requestManager.loadPath(imageNames.get(position))
                            .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                    .error(R.drawable.default_image)
                                    .dontTransform()
                                    .format(DecodeFormat.PREFER_ARGB_8888))
                            .clearTransitions()
                            .into(imageHolder.zoomImageView);
                } else
                    imageHolder.zoomImageView.setImageURI(Uri.parse(imageNames.get(position)));
            } else if (mode.equalsIgnoreCase("stock_order")) {
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);
                GlideRequestManager requestManager4 = (GlideRequestManager) Glide.with(this.context);
                // stock_order prepends AppConfig's stockUrl to the name.
                requestManager4.loadPath(AppConfig.getInstance().stockUrl + imageNames.get(position))
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .dontTransform()
                                .format(DecodeFormat.PREFER_ARGB_8888))
                        .clearTransitions()
                        .into(imageHolder.zoomImageView);
            } else if (mode.equalsIgnoreCase("nb")) {
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                // nb builds the path as s3Server + screenshotBucket + /necklace_builder/ + name.
                requestManager.loadPath(AccountSession.s3Server() + AppConfig.getInstance().screenshotBucket + "/necklace_builder/" + imageNames.get(position))
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .dontTransform()
                                .format(DecodeFormat.PREFER_ARGB_8888))
                        .clearTransitions()
                        .into(imageHolder.zoomImageView);
            } else if (imageNames.get(position) != null && !imageNames.get(position).equalsIgnoreCase("")) {

                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);

                // Fallback chain for all other modes: a non-empty zoomUrl from the intent is used
                // first, then pathPrefixAlt, then zoomImageUrl. For example, with both of the
                // first two empty, a.jpg loads from zoomImageUrl + a.jpg.
                if (zoomUrl != null && !zoomUrl.isEmpty()) {
                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                    // Integer.MIN_VALUE on both sides is Glide's SIZE_ORIGINAL, so the
                    // full-resolution image is decoded for zooming, unlike the 200px thumbnails.
                    requestManager.loadPath(zoomUrl + imageNames.get(position))
                            .withError(R.drawable.default_image)
                            .withPlaceholder(R.drawable.default_image)
                            .withOptions(new RequestOptions()
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .format(DecodeFormat.PREFER_ARGB_8888))
                            .clearTransitions()
                            .into(imageHolder.zoomImageView);
                } else if (AppConfig.getInstance().pathPrefixAlt != null && !AppConfig.getInstance().pathPrefixAlt.isEmpty()) {

                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                    requestManager.loadPath(AppConfig.getInstance().pathPrefixAlt + imageNames.get(position))
                            .withError(R.drawable.default_image)
                            .withPlaceholder(R.drawable.default_image)
                            .withOptions(new RequestOptions()
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .format(DecodeFormat.PREFER_ARGB_8888))
                            .clearTransitions()
                            .into(imageHolder.zoomImageView);
                } else {
                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this.context);
                    requestManager.loadPath(AppConfig.getInstance().zoomImageUrl + imageNames.get(position))
                            .withError(R.drawable.default_image)
                            .withPlaceholder(R.drawable.default_image)
                            .withOptions(new RequestOptions()
                                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .format(DecodeFormat.PREFER_ARGB_8888))
                            .clearTransitions()
                            .into(imageHolder.zoomImageView);
                }
            } else {
                // A null or empty name leaves the image view visible but with nothing loaded.
                imageHolder.zoomImageView.setVisibility(View.VISIBLE);
                imageHolder.progressBar.setVisibility(View.GONE);
                imageHolder.playerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The page count is the list size, and the thumbnail strip in onCreate is built from
            // the same list.
            return imageNames.size();
        }

        /**
         * Looks up the zoom view, player view and spinner of one page once, at creation.
         */
        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public final JfZoomImageView zoomImageView;
            public final PlayerView playerView;
            public final ProgressBar progressBar;
            public final ImagePagerAdapter pagerAdapter = ImagePagerAdapter.this;

            public ImageViewHolder(View view) {
                super(view);
                zoomImageView = view.findViewById(R.id.img_interior);
                playerView = view.findViewById(R.id.playerView);
                progressBar = view.findViewById(R.id.progress_bar);

            }
        }
    }

    /**
     * Start page from position_vp. The default -1 means none was given: the pager is not moved and
     * no video autoplays on bind.
     */
    public int initialPosition = -1;
    /**
     * Number of pages kept bound off screen. onCreate first sets it to the list size, so every
     * page, and every video player, is bound up front unless offScreen_pages overrides it.
     */
    public int offScreen = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        if (getIntent() != null) {
            // img_names must be supplied: its size is read right away, and the list backs both the
            // pager and the thumbnails.
            imageNames = getIntent().getStringArrayListExtra("img_names");
            Log.d("imgName", imageNames + "");
            // For example, 4 names give an offscreen limit of 4 unless an offScreen_pages extra is
            // present.
            offScreen = imageNames.size();
            if (getIntent().hasExtra("mode"))
                mode = getIntent().getStringExtra("mode");
            if (getIntent().hasExtra("position_vp"))
                initialPosition = getIntent().getIntExtra("position_vp", 0);
            if (getIntent().hasExtra("path_small"))
                response = getIntent().getStringExtra("path_small");
            if (getIntent().hasExtra("path_zoom"))
                zoomUrl = getIntent().getStringExtra("path_zoom");
            if (getIntent().hasExtra("offScreen_pages"))
                offScreen = getIntent().getIntExtra("offScreen_pages", 1);
            if (getIntent().hasExtra("isFrom"))
                isFrom = getIntent().getStringExtra("isFrom");
        }

        ibBack = findViewById(R.id.ib_back);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvtitle = toolbar.findViewById(R.id.tb_title);
        ImageButton nav = toolbar.findViewById(R.id.tb_back);
        // The title is set in every case, but the toolbar that shows it is visible only for
        // VisitingCard.
        tvtitle.setText("Visiting Card");
        tvtitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        this.setSupportActionBar(toolbar);
        nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomImage.this.finish();
            }
        });
        // VisitingCard callers get the toolbar with its own back button; every other caller gets
        // the floating ib_back button instead.
        if (isFrom.equals("VisitingCard")){
            toolbar.setVisibility(View.VISIBLE);
            ibBack.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            ibBack.setVisibility(View.VISIBLE);
        }
        viewPager = findViewById(R.id.vp_interior);
        llThumbnails = findViewById(R.id.ll_thumbnails);
        llThumbnails.setBackgroundColor(ThemeColors.getColor("body_background"));
        LinearLayout llThumb = findViewById(R.id.ll_thumbnail);
        llThumb.setBackgroundColor(ThemeColors.getColor("body_background"));

        adapter = new ImagePagerAdapter(ZoomImage.this,
                imageNames);
        viewPager.setAdapter(adapter);

        viewPager.requestDisallowInterceptTouchEvent(false);
        viewPager.setOffscreenPageLimit(offScreen);
        // A page selection updates playback and the thumbnail highlight together; the adapter null
        // check covers a callback arriving before assignment.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    adapter.setActivePage(position);
                }
                highLightThumb(position);
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoomOpen flag is cleared before finishing. onDestroy clears it again, so
                // leaving through the toolbar back button also ends with the flag false.
                AppConfig.getInstance().zoomOpen = false;
                ZoomImage.this.finish();
            }
        });

        for (int i = 0; i < imageNames.size(); i++) {
            String im_name = imageNames.get(i);
            int padding = llThumbnails.getPaddingTop();
            // The cast requires the pager to sit in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            // Thumbnails are square and fill the pager's bottom margin minus the strip's top and
            // bottom padding. For example, a bottomMargin of 120 with padding 10 gives 100px
            // squares spaced 10px apart.
            int thumbSize = layoutParams.bottomMargin - padding * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            params.setMargins(0, 0, padding, 0);
            ImageView thumbnail = new ImageView(ZoomImage.this);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbnail.setLayoutParams(params);
            thumbnail.setPadding(8, 8, 8, 8);
            thumbnails.add(thumbnail);
            // The first thumbnail starts highlighted; if a start position is given, highLightThumb
            // moves the highlight after the loop.
            if (i == 0)
                thumbnail.setBackground(ContextCompatHelper.getDrawable(ZoomImage.this, R.drawable.thumbnail_selected_bg));
            thumbnail.setOnClickListener(new ThumbnailClickListener(ZoomImage.this, thumbnail));
            llThumbnails.addView(thumbnail);

            String url = im_name.toLowerCase();

            // Thumbnails follow the same order of checks as the pages: video names first, then the
            // mode.
            if (url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv") || url.contains(".mov") || url.contains(".wmv")) {

                GlideRequestBuilder gvRequestBilder = (GlideRequestBuilder) ((GlideRequestManager) Glide.with(this)).asDrawable().load((Object) null); // no model: the video placeholder below is shown

                gvRequestBilder.withOptions(SwitchCallback.placeholderOptions(R.drawable.video_placeholder)
                        .error(R.drawable.video_placeholder))
                        .into(thumbnail);

            } else if (mode.equalsIgnoreCase("kamOrder")) {
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                requestManager.loadPath(AccountSession.resolvePath(response) + im_name)
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)).into(thumbnail);

            } else if (mode.equalsIgnoreCase("uri")) {
                // In uri mode, a VisitingCard source is set straight on the view; other callers
                // load it through Glide at 200x200.
                if (isFrom.equals("VisitingCard")) {
                    thumbnail.setImageURI(Uri.parse(im_name));
                }else {
                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                    requestManager.loadUri(Uri.parse(im_name))
                            .withOptions(new RequestOptions()
                                    .override(200, 200)).into(thumbnail);
                }
            } else if (mode.equalsIgnoreCase("url")) {
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                requestManager.loadPath(im_name)
                        .withOptions(new RequestOptions()
                                .override(200, 200)).into(thumbnail);
            } else if (mode.equalsIgnoreCase("uri+url")) {
                if (im_name.contains("http")) {
                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                    requestManager.loadPath(im_name)
                            .withOptions(new RequestOptions()
                                    .override(200, 200)).into(thumbnail);
                } else {
                    GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                    requestManager.loadUri(Uri.parse(im_name))
                            .withOptions(new RequestOptions()
                                    .override(200, 200)).into(thumbnail);
                }
            } else if (mode.equalsIgnoreCase("stock_order")) {
                GlideRequestManager requestManager2 = (GlideRequestManager) Glide.with(this);
                requestManager2.loadPath(AppConfig.getInstance().stockUrl + im_name)
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)).into(thumbnail);
            } else if (mode.equalsIgnoreCase("nb")) {
                GlideRequestManager requestManager2 = (GlideRequestManager) Glide.with(this);
                requestManager2.loadPath(AccountSession.s3Server() + AppConfig.getInstance().screenshotBucket + "/necklace_builder/" + im_name)
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)).into(thumbnail);
            } else if (response != null && !response.isEmpty()) {
                // Thumbnail fallback chain that mirrors the page chain but uses the small
                // prefixes: path_small, then pathPrefix, then smallImageUrl.
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                requestManager.loadPath(response + im_name)
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)).into(thumbnail);
            } else if (AppConfig.getInstance().pathPrefix != null && !AppConfig.getInstance().pathPrefix.isEmpty()) {
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                requestManager.loadPath(AppConfig.getInstance().pathPrefix + im_name)
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)).into(thumbnail);
            } else {
                GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
                requestManager.loadPath(AppConfig.getInstance().smallImageUrl + im_name)
                        .withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)
                                .error(R.drawable.default_image)).into(thumbnail);
            }
        }
        // The pager jumps to the start page, and the thumbnail is highlighted by a direct call
        // rather than left to the page callback.
        if (initialPosition > -1) {
            viewPager.setCurrentItem(initialPosition);
            highLightThumb(initialPosition);
        }
    }

    /**
     * Resets every thumbnail to the unselected background, then marks the one at the given index.
     * An index at or past the thumbnail count leaves all backgrounds unchanged.
     */
    public final void highLightThumb(int initialPosition) {
        if (thumbnails.size() > initialPosition) {
            for (int j = 0; j < thumbnails.size(); j++) {
                ImageView imageView = thumbnails.get(j);
                imageView.setBackground(ContextCompatHelper.getDrawable(ZoomImage.this, R.drawable.thumbnail_unselected_bg));
            }
            thumbnails.get(initialPosition).setBackground(ContextCompatHelper.getDrawable(ZoomImage.this, R.drawable.thumbnail_selected_bg));
        }
    }

    @Override
    public final void onDestroy() {
        // Clears the zoomOpen flag and releases every player in the map; released players cannot
        // be restarted.
        super.onDestroy();
        AppConfig.getInstance().zoomOpen = false;
        if (viewPager != null && adapter != null) {
            if (adapter.playerMap != null) {
                for (Map.Entry<Integer, SimpleExoPlayer> pair : adapter.playerMap.entrySet()) {
                    SimpleExoPlayer value = pair.getValue();
                    if (value != null)
                        value.release();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Pauses every player without releasing it, so onResume can restart playback.
        super.onPause();

        if (viewPager != null && adapter != null) {
            for (Map.Entry<Integer, SimpleExoPlayer> pair : adapter.playerMap.entrySet()) {
                if (pair.getValue() != null) {
                    SimpleExoPlayer value = pair.getValue();
                    if (value != null) {
                        value.setPlayWhenReady(false);
                        value.getPlaybackState();
                    }

                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (viewPager != null && adapter != null) {
            // Restarts only the page currently shown; setActivePage keeps every other player
            // paused.
            adapter.setActivePage(viewPager.getCurrentItem());
        }
    }
}
