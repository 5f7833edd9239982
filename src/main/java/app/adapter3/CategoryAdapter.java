/*
 * Feeds a RecyclerView with category tiles, each showing a looping video or an image fetched from
 * a CDN path, plus a name, an optional subtitle and a product count. getItemViewType reads one
 * display style string and maps it to a numeric code: the normal constructor takes the style from
 * global settings, and the subcategory constructor uses the style it is passed. onCreateViewHolder
 * turns that code into one of ten holder classes, whose constructors tint and size the tile once
 * from screenWidth, spanCount and heightRatio. onBindViewHolder then fills the holder through the
 * shared static helpers bindMedia, clearMedia, bindCountVisibility, bindProductCount and
 * bindCardClick. Settings come from AppConfig.getInstance().settings at each use, apart from the
 * values the constructors capture.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;

import app.account.callbacks.SwitchTask;
import app.callbacks2.ItemsCallback;
import app.diamond.GlideRequestManager;
import app.home.CollectionSelectionListener;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UiHelper;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import app.totals.CartTotals;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.util.Util;
import app.util.MapUtils;

import java.util.ArrayList;

/**
 * The holder type is chosen per adapter, not per item: getItemViewType never reads its position,
 * so every item gets the same code. The holders are inner classes because their constructors read
 * screenWidth, spanCount, heightRatio and blockBackgroundColor through CategoryAdapter.this.
 * Changing the public fields after construction affects only holders created afterwards.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Theme colour looked up once per adapter. Every holder paints its card with it, and bordered
     * holders also use it to tint their root background when borders are off.
     */
    public final int blockBackgroundColor;
    /**
     * Both constructors fill this field. The subcategory constructor passes a MultiPurposeHandler
     * here, so that type has to be assignable to ItemsCallback.
     */
    public final ItemsCallback clickListener;
    /**
     * Stored by reference, not copied. getItemCount and every bind read this list, so changes made
     * to it elsewhere need the usual RecyclerView notify calls before they show on screen.
     */
    public final ArrayList<DesignCategory> categories;
    public final Context context;


    /**
     * Divisor for tile height, computed as height = itemWidth / heightRatio. A value of 1.0 gives
     * square tiles and 2.0 gives tiles half as tall as they are wide. The constructors set it, and
     * each holder constructor reads it when that holder is created.
     */
    public double heightRatio = 0;

    /**
     * Display width in pixels, captured when the adapter is built. A later rotation or resize does
     * not update it for this adapter.
     */
    public int screenWidth = 0;

    /**
     * Number of tiles that share the screen width in the grid width formula. It is an integer
     * divisor there, so it must not be 0 or holder creation throws ArithmeticException.
     */
    public final int spanCount;


    /**
     * True only for the subcategory constructor. getItemViewType checks it to use subcategoryStyle
     * instead of a global setting.
     */
    public final boolean isSubcategory;
    /**
     * Height ratio parsed from the subcategory constructor's argument. A value of 0 means none was
     * given, and the global homescreen ratio applies instead.
     */
    public double subcategoryHeightRatio = 0;


    /**
     * Picks which style source getItemViewType reads. "normal" (first constructor) means the
     * homescreen setting; any other value defers to isSubcategory. The comparison ignores case.
     */
    public final String styleKey;
    /**
     * Style name supplied by the caller of the subcategory constructor. A name that none of the
     * cases in getItemViewType match falls to code 500 and the default layout.
     */
    public String subcategoryStyle;


    /**
     * Home-screen constructor: the display style and the height ratio both come from global
     * settings.
     */
    public CategoryAdapter(FragmentActivity context, int spanCount, ArrayList<DesignCategory> categories, ItemsCallback clickListener) {
        this.isSubcategory = false;

        this.context = context;
        this.spanCount = spanCount;
        this.categories = categories;
        this.clickListener = clickListener;
        this.styleKey = "normal";

        // The setting passes through CartTotals.trim and is then parsed as a double. Text that
        // does not parse throws NumberFormatException while the adapter is being built.
        heightRatio = Double.parseDouble(CartTotals.trim(AppConfig.getInstance().settings.get("homescreen_category_height_ratio")));

        // Read once here, so a theme colour change after construction does not recolour the cards
        // of this adapter.
        blockBackgroundColor = ThemeColors.getColor("cat_block_background_color");
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Subcategory constructor: the caller supplies the style name and an optional height ratio
     * string that replaces the global ratio.
     */
    public CategoryAdapter(FragmentActivity context, int spanCount, ArrayList<DesignCategory> categories, String subcategoryStyle, String subcategoryImageHeightRatio, MultiPurposeHandler clickListener) {
        this.isSubcategory = true;

        this.context = context;
        this.spanCount = spanCount;
        this.categories = categories;
        this.clickListener = clickListener;
        this.styleKey = "Home_screen_subcat";

        this.subcategoryStyle = subcategoryStyle;

        // Null or empty text means no override. Any other text must parse as a double: "1.5" gives
        // 1.5, while "abc" throws NumberFormatException.
        if (subcategoryImageHeightRatio != null && !subcategoryImageHeightRatio.isEmpty()) {
            this.subcategoryHeightRatio = Double.parseDouble(subcategoryImageHeightRatio);
        } else {
            this.subcategoryHeightRatio = 0;
        }

        // Any non-zero parsed value is used as is. Only exactly 0, from a missing argument or from
        // "0", falls back to the homescreen_category_height_ratio setting.
        if (this.subcategoryHeightRatio != 0) {
            this.heightRatio = this.subcategoryHeightRatio;
        } else {
            this.heightRatio = Double.parseDouble(CartTotals.trim(AppConfig.getInstance().settings.get("homescreen_category_height_ratio")));
        }

        blockBackgroundColor = ThemeColors.getColor("cat_block_background_color");
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Points the tile at either a video or an image for the category. Items named "collection"
     * resolve against the collection folder and all others against the category image folder; the
     * media type is then chosen by file extension.
     */
    public static void bindMedia(CategoryAdapter adapter, PlayerView playerView, ImageView imageView, DesignCategory category) {
        // The URL is a plain concatenation of the cdn setting, a folder path and category.title,
        // so title must already be a file name relative to that folder. The extension test that
        // follows is a case-sensitive substring match anywhere in the URL: "ring.mp4" plays as a
        // video, while "ring.MP4" goes to Glide as an image.
        String urlString;
        // The name check ignores case, so "Collection" and "COLLECTION" also take the collection
        // folder.
        if (category.categoryName.equalsIgnoreCase("collection")) {
            urlString = AppConfig.getInstance().settings.get("cdn") + AppConfig.getInstance().collectionImagePath + category.title;
        } else {
            urlString = AppConfig.getInstance().settings.get("cdn") + AppConfig.getInstance().categoryImagePath + category.title;
        }
        // Video files play in the PlayerView; anything else is loaded as an image.
        if (urlString.contains(".mp4") || urlString.contains(".avi") || urlString.contains(".mkv") || urlString.contains(".mov") || urlString.contains(".wmv")) {
            // Only one of the two views is visible at a time. The other is set to GONE, so it
            // takes up no space in the tile.
            playerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // A new player is built on every bind that hits a video URL, so any player left from
            // an earlier bind is released first.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().release();
            }
            // Each video bind builds its own SimpleExoPlayer on the adapter context. In this
            // class, the player is released only by a later bindMedia or clearMedia on the same
            // PlayerView.
            SimpleExoPlayer player = new SimpleExoPlayer.Builder(adapter.context).build();
            DefaultBandwidthMeter trackSelector = new DefaultBandwidthMeter.Builder(adapter.context).build();
            // The data source factory sends the app name as its user agent and reports transfers
            // to the bandwidth meter built on the previous line.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(adapter.context, Util.getUserAgent(adapter.context, adapter.context.getString(R.string.app_name)), trackSelector);
            // A progressive source fetches the file as one plain stream from the URL, which fits
            // single-file formats such as mp4 rather than adaptive streams.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(urlString)));
            // A LoopingMediaSource with no count repeats the clip without end, so the tile keeps
            // replaying its video.
            player.prepare(new LoopingMediaSource(mediaSource));
            // Playback starts by itself once enough data is buffered, with no user action needed.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
        } else {
            playerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // When a recycled tile switches from video to image, the old player is released here
            // so it stops and frees its decoder and network resources.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().release();
            }
            ((GlideRequestManager) Glide.with(adapter.context)).loadPath(urlString).withPlaceholder(R.drawable.placeholder).into(imageView);
        }
    }

    /**
     * Resets a tile that has no media: it releases and detaches any player, hides the PlayerView,
     * cancels the Glide load on the image view and blanks it. The image view's visibility stays as
     * it was.
     */
    private static void clearMedia(CategoryAdapter adapter, PlayerView playerView, ImageView imageView) {
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
            // Detaching after release means the next bindMedia on this view finds getPlayer() null
            // and does not release the same player a second time.
            playerView.setPlayer(null);
        }
        playerView.setVisibility(View.GONE);
        // Clearing through Glide stops a load that is still pending from landing on this view
        // after it has been reset.
        Glide.with(adapter.context).clear(imageView);
        imageView.setImageDrawable(null);
    }

    /**
     * Replaces any listener left from an earlier bind, so a recycled card responds for the
     * category it now shows. A new CollectionClickListener is created on every bind.
     */
    public static void bindCardClick(CategoryAdapter adapter, CardView cardView, DesignCategory category) {
        cardView.setOnClickListener(new CollectionClickListener(adapter, category));
    }

    /**
     * Builds category.note followed by one space (note "24" gives "24 ") and passes it, the
     * product_count_title_categoryview_in_app setting and the target view to
     * SwitchTask.appendAndSetText.
     */
    public static void bindProductCount(CategoryAdapter adapter, DesignCategory category, TextView countTextView) {
        SwitchTask.appendAndSetText(new StringBuilder().append(category.note).append(" "), AppConfig.getInstance().settings.get("product_count_title_categoryview_in_app"), countTextView);
    }

    /**
     * Hides the count when the note is empty or when either setting turns counts off. The setting
     * checks ignore case, so "No" and "HIDE" also hide it. category.note must not be null, because
     * isEmpty is called on it first.
     */
    public static void bindCountVisibility(CategoryAdapter adapter, DesignCategory category, TextView countTextView) {
        if (category.note.isEmpty() || AppConfig.getInstance().settings.get("show_category_count").equalsIgnoreCase("no") || AppConfig.getInstance().settings.get("show_hide_category_counts").equalsIgnoreCase("hide")) {
            countTextView.setVisibility(View.GONE);
        } else {
            countTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One tile per entry in the shared categories list; an empty list shows no tiles.
     */
    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    /**
     * Returns the code for the single configured style. The same code is the key
     * onCreateViewHolder switches on, so each code here and its case there must stay paired.
     */
    @Override
    public final int getItemViewType(int position) {
        String style;
        // The normal constructor's styleKey leads to the global homescreen style. Otherwise the
        // style handed to the subcategory constructor is used when isSubcategory is set.
        if (styleKey.equalsIgnoreCase("normal")) {
            style = AppConfig.getInstance().settings.get("homescreen_category_display_style");
        } else {
            if (this.isSubcategory) {
                style = subcategoryStyle;
            } else {
                style = AppConfig.getInstance().settings.get("homescreen_subcategory_display_style_for_imagebutton");
            }
        }

        // A switch on a String uses equals, so style names match case-sensitively, unlike the
        // styleKey check above. For example, "thumbimg_centertitle_centercount" gives 200, which
        // becomes a BorderedVideoHolder.
        switch (style) {
            case "thumbimg_centertitle_centercount":
                return 200;
            case "fullbgimg_notitle_rightbottomcount":
                return 300;
            case "fullbgimg_notitle_centerbottomcount":
                return 400;
            case "fullstackimg_nllefttitle_slrightcount":
                return 600;
            case "minibgimg_nllefttitle_nlleftcount":
                return 800;
            case "fullstackimg_nllefttitle_slrightcount_aboveimg":
                return 900;
            case "minibgimg_centertitle_centercount":
                return 1000;
            case "minibgimg_nllefttitle_nlleftcount_horizontalscroll":
                return 1100;
            case "minibgimg_nlcentertitle_nlcentercount":
                return 1200;
            // Both the explicit full-background style and any unrecognised name give 500.
            // onCreateViewHolder has no case for 500, so it builds a DefaultHolder.
            case "fullbgimg_centertitle_centercount":
            default:
                return 500;
        }
    }

    /**
     * Dispatches on the holder class that onCreateViewHolder built. Each branch reads the category
     * at the holder's binding adapter position, picks media from whether title is empty, and then
     * sets colours, the name, the count and the click listener. Throughout, texts use
     * category.backgroundColor and container backgrounds use category.textColor.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryAdapter adapter;
        if (holder instanceof BorderedVideoHolder) {
            BorderedVideoHolder thumbTitleVideoHolder = (BorderedVideoHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(thumbTitleVideoHolder.getBindingAdapterPosition());

            // Media is loaded only for a non-empty title. For an empty or null title, the
            // placeholder image is shown further down instead.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, thumbTitleVideoHolder.playerView, thumbTitleVideoHolder.imageView, category);
            }

            // The placeholder takes no clicks itself, so taps on the card go to the listener that
            // bindCardClick installs.
            thumbTitleVideoHolder.placeholderImage.setClickable(false);
            // Picasso loads the bundled placeholder drawable on every bind, whether or not the
            // placeholder ends up visible.
            Picasso.get().load(R.drawable.placeholder).into(thumbTitleVideoHolder.placeholderImage);
            thumbTitleVideoHolder.titleText.setVisibility(View.VISIBLE);

            // INVISIBLE, rather than GONE, keeps the placeholder's width, which the holder
            // constructor set from the split ratio. The tile layout therefore keeps the same shape
            // for items with and without media.
            if (category.title == null || category.title.equalsIgnoreCase("")) {
                thumbTitleVideoHolder.placeholderImage.setVisibility(View.VISIBLE);
            } else {
                thumbTitleVideoHolder.placeholderImage.setVisibility(View.INVISIBLE);
            }
            thumbTitleVideoHolder.titleText.setTextColor(category.backgroundColor);
            thumbTitleVideoHolder.countText.setTextColor(category.backgroundColor);

            thumbTitleVideoHolder.titleText.setText(category.name);
            // Visibility is set before the text. The two helpers work independently, so the count
            // keeps its text even while hidden.
            bindCountVisibility(adapter, category, thumbTitleVideoHolder.countText);
            bindProductCount(adapter, category, thumbTitleVideoHolder.countText);
            bindCardClick(adapter, thumbTitleVideoHolder.cardView, category);

        } else if (holder instanceof ThumbTitleHolder) {
            ThumbTitleHolder thumbTitleHolder = (ThumbTitleHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(thumbTitleHolder.getBindingAdapterPosition());

            // With media, the picture stands in for the name, so the title is hidden. Without
            // media, the name is shown in a large size instead.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, thumbTitleHolder.playerView, thumbTitleHolder.imageView, category);
                thumbTitleHolder.titleText.setVisibility(View.GONE);
            } else {
                // Hiding the image view keeps a recycled tile's earlier picture out of sight.
                // bindMedia sets the view's visibility again when a later item has media.
                thumbTitleHolder.imageView.setVisibility(View.GONE);
                thumbTitleHolder.titleText.setVisibility(View.VISIBLE);
                thumbTitleHolder.titleText.setText(category.name);
                thumbTitleHolder.titleText.setTextColor(category.backgroundColor);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the fallback name is 24sp and scales
                // with the user's font size setting.
                thumbTitleHolder.titleText.setTextSize(2, 24.0f);
            }

            // The count's background is tinted only when the layout gives it one. The tint is
            // category.textColor with alpha set to 80 of 255 (about 31% opaque), so 0xFF112233
            // becomes 0x50112233.
            if (thumbTitleHolder.countText.getBackground() != null) {
                thumbTitleHolder.countText.getBackground().setColorFilter(androidx.core.graphics.ColorUtils.setAlphaComponent(category.textColor, 80), PorterDuff.Mode.SRC_IN);
            }

            // Only the count colour is set on every bind. The title colour is set only on the path
            // without media, because the title is hidden when media is present.
            thumbTitleHolder.countText.setTextColor(category.backgroundColor);
            bindCountVisibility(adapter, category, thumbTitleHolder.countText);
            bindProductCount(adapter, category, thumbTitleHolder.countText);
            bindCardClick(adapter, thumbTitleHolder.cardView, category);

        } else if (holder instanceof ThumbHolder) {
            ThumbHolder thumbHolder = (ThumbHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(thumbHolder.getBindingAdapterPosition());

            // This tile has no title view, so an empty title clears the media instead of showing a
            // name.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, thumbHolder.playerView, thumbHolder.imageView, category);
            } else {
                clearMedia(adapter, thumbHolder.playerView, thumbHolder.imageView);
            }

            thumbHolder.countText.setTextColor(category.backgroundColor);
            bindCountVisibility(adapter, category, thumbHolder.countText);

            bindProductCount(adapter, category, thumbHolder.countText);
            bindCardClick(adapter, thumbHolder.cardView, category);

        } else if (holder instanceof DefaultHolder) {
            DefaultHolder defaultHolder = (DefaultHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(defaultHolder.getBindingAdapterPosition());
            Context context = adapter.context;

            // Without media, the title container sits 2dp from the left edge. With media, its left
            // margin becomes a percentage of the card width.
            if (category.title == null || category.title.equalsIgnoreCase("")) {
                LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) defaultHolder.containerLayout.getLayoutParams();
                // dpToPx is called statically, but cachedInstance is still created first when it
                // is absent, as in every sizing block in this class.
                if (UiHelper.cachedInstance == null)
                    UiHelper.cachedInstance = new UiHelper();
                containerParams.leftMargin = UiHelper.dpToPx(context, 2);
                defaultHolder.containerLayout.setLayoutParams(containerParams);
                clearMedia(adapter, defaultHolder.playerView, defaultHolder.imageView);

            } else {
                bindMedia(adapter, defaultHolder.playerView, defaultHolder.imageView, category);

                if (UiHelper.cachedInstance == null)
                    UiHelper.cachedInstance = new UiHelper();
                // Worked example: screenWidth 1080, spanCount 2, dpToPx returning 24 and a split
                // ratio of 40. availableWidth is 1056, cardWidth is (1056 − 48) / 2 = 504, and
                // leftMargin is (40 × 504) / 100 = 201.6, truncated to 201.
                int spacing = UiHelper.dpToPx(context, 8);

                int availableWidth = adapter.screenWidth - spacing;
                // Integer division drops the remainder, so a tile can be a pixel narrower than an
                // exact share of the width.
                int cardWidth = (availableWidth - (spacing * adapter.spanCount)) / adapter.spanCount;
                LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) defaultHolder.containerLayout.getLayoutParams();
                // The split setting is read and parsed again on every bind with media. It is a
                // percentage, so 100 puts the margin at the full card width.
                double splitRatio = Double.parseDouble(CartTotals.trim(AppConfig.getInstance().settings.get("homescreen_category_split_ratio")));
                containerParams.leftMargin = (int) ((splitRatio * cardWidth) / 100.0);

                defaultHolder.containerLayout.setLayoutParams(containerParams);
            }

            // Unlike ThumbTitleHolder, this layout shows the name whether or not the item has
            // media.
            defaultHolder.titleText.setVisibility(View.VISIBLE);
            defaultHolder.titleText.setTextColor(category.backgroundColor);
            defaultHolder.countText.setTextColor(category.backgroundColor);

            defaultHolder.titleText.setText(category.name);
            bindCountVisibility(adapter, category, defaultHolder.countText);
            bindProductCount(adapter, category, defaultHolder.countText);
            bindCardClick(adapter, defaultHolder.cardView, category);

        } else if (holder instanceof OverlayTitleHolder) {
            OverlayTitleHolder overlayTitleHolder = (OverlayTitleHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(overlayTitleHolder.getBindingAdapterPosition());

            // An empty title shows the bundled placeholder centred, only ever scaled down to fit,
            // instead of clearing the media views.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, overlayTitleHolder.playerView, overlayTitleHolder.imageView, category);

            } else {
                overlayTitleHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                overlayTitleHolder.imageView.setImageResource(R.drawable.placeholder);
            }

            // The text container is made visible on every bind and painted with
            // category.textColor, so a recycled tile takes on the new category's colours.
            overlayTitleHolder.containerLayout.setVisibility(View.VISIBLE);
            overlayTitleHolder.containerLayout.setBackgroundColor(category.textColor);
            overlayTitleHolder.titleText.setTextColor(category.backgroundColor);
            overlayTitleHolder.countText.setTextColor(category.backgroundColor);
            overlayTitleHolder.subtitleText.setTextColor(category.backgroundColor);

            overlayTitleHolder.titleText.setText(category.name);
            bindCountVisibility(adapter, category, overlayTitleHolder.countText);
            bindProductCount(adapter, category, overlayTitleHolder.countText);

            // Only this layout has a subtitle. It is hidden for null or empty text, so a recycled
            // tile never keeps an earlier category's subtitle.
            if (category.subtitle == null || category.subtitle.isEmpty()) {
                overlayTitleHolder.subtitleText.setVisibility(View.GONE);
            } else {
                overlayTitleHolder.subtitleText.setText(category.subtitle);
                overlayTitleHolder.subtitleText.setVisibility(View.VISIBLE);
            }
            bindCardClick(adapter, overlayTitleHolder.cardView, category);

        } else if (holder instanceof StackTitleHolder) {
            StackTitleHolder stackTitleHolder = (StackTitleHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(stackTitleHolder.getBindingAdapterPosition());

            // Same media rule as OverlayTitleHolder: an empty title gets the centred placeholder.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, stackTitleHolder.playerView, stackTitleHolder.imageView, category);

            } else {
                stackTitleHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stackTitleHolder.imageView.setImageResource(R.drawable.placeholder);
            }

            stackTitleHolder.containerLayout.setVisibility(View.VISIBLE);
            stackTitleHolder.containerLayout.setBackgroundColor(category.textColor);
            stackTitleHolder.titleText.setTextColor(category.backgroundColor);
            stackTitleHolder.countText.setTextColor(category.backgroundColor);

            stackTitleHolder.titleText.setText(category.name);
            bindCountVisibility(adapter, category, stackTitleHolder.countText);
            bindProductCount(adapter, category, stackTitleHolder.countText);
            bindCardClick(adapter, stackTitleHolder.cardView, category);

        } else if (holder instanceof StackRightCountHolder) {
            StackRightCountHolder stackRightCountHolder = (StackRightCountHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(stackRightCountHolder.getBindingAdapterPosition());

            // These binding steps match StackTitleHolder's; the two styles differ in the layout
            // file that onCreateViewHolder inflates.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, stackRightCountHolder.playerView, stackRightCountHolder.imageView, category);

            } else {
                stackRightCountHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stackRightCountHolder.imageView.setImageResource(R.drawable.placeholder);
            }

            stackRightCountHolder.containerLayout.setVisibility(View.VISIBLE);
            stackRightCountHolder.containerLayout.setBackgroundColor(category.textColor);
            stackRightCountHolder.titleText.setTextColor(category.backgroundColor);
            stackRightCountHolder.countText.setTextColor(category.backgroundColor);

            stackRightCountHolder.titleText.setText(category.name);
            bindCountVisibility(adapter, category, stackRightCountHolder.countText);
            bindProductCount(adapter, category, stackRightCountHolder.countText);
            bindCardClick(adapter, stackRightCountHolder.cardView, category);

        } else if (holder instanceof MiniBackgroundHolder) {
            MiniBackgroundHolder miniBackgroundHolder = (MiniBackgroundHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(miniBackgroundHolder.getBindingAdapterPosition());

            // As in ThumbHolder, an empty title clears the media instead of showing a placeholder.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, miniBackgroundHolder.playerView, miniBackgroundHolder.imageView, category);
            } else {
                clearMedia(adapter, miniBackgroundHolder.playerView, miniBackgroundHolder.imageView);
            }

            // This style always hides the background placeholder view and always shows the name.
            miniBackgroundHolder.placeholderImage.setVisibility(View.GONE);
            miniBackgroundHolder.titleText.setVisibility(View.VISIBLE);
            miniBackgroundHolder.titleText.setTextColor(category.backgroundColor);
            miniBackgroundHolder.titleText.setText(category.name);

            // The same three tests as bindCountVisibility, written inline: an empty note, or
            // either count setting turned off, hides the count.
            if (category.note.isEmpty() || AppConfig.getInstance().settings.get("show_category_count").equalsIgnoreCase("no") || AppConfig.getInstance().settings.get("show_hide_category_counts").equalsIgnoreCase("hide")) {
                miniBackgroundHolder.countText.setVisibility(View.GONE);
            } else {
                miniBackgroundHolder.countText.setVisibility(View.VISIBLE);
            }
            miniBackgroundHolder.countText.setTextColor(category.backgroundColor);
            bindProductCount(adapter, category, miniBackgroundHolder.countText);
            bindCardClick(adapter, miniBackgroundHolder.cardView, category);

        } else if (holder instanceof HorizontalScrollHolder) {
            HorizontalScrollHolder horizontalScrollHolder = (HorizontalScrollHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(horizontalScrollHolder.getBindingAdapterPosition());

            // Same media rule as the overlay styles: a title loads media, and an empty title shows
            // the centred placeholder.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, horizontalScrollHolder.playerView, horizontalScrollHolder.imageView, category);

            } else {
                horizontalScrollHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                horizontalScrollHolder.imageView.setImageResource(R.drawable.placeholder);
            }

            horizontalScrollHolder.containerLayout.setVisibility(View.VISIBLE);
            horizontalScrollHolder.containerLayout.setBackgroundColor(category.textColor);
            horizontalScrollHolder.titleText.setTextColor(category.backgroundColor);
            horizontalScrollHolder.countText.setTextColor(category.backgroundColor);

            horizontalScrollHolder.titleText.setText(category.name);
            bindCountVisibility(adapter, category, horizontalScrollHolder.countText);
            bindProductCount(adapter, category, horizontalScrollHolder.countText);
            bindCardClick(adapter, horizontalScrollHolder.cardView, category);

        } else if (holder instanceof NoImageHolder) {
            NoImageHolder noImageHolder = (NoImageHolder) holder;
            adapter = CategoryAdapter.this;
            DesignCategory category = adapter.categories.get(noImageHolder.getBindingAdapterPosition());

            // NoImageHolder still loads media whenever title is set. Only an empty title falls
            // back to the placeholder.
            if (category.title != null && !category.title.equalsIgnoreCase("")) {
                bindMedia(adapter, noImageHolder.playerView, noImageHolder.imageView, category);

            } else {
                noImageHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                noImageHolder.imageView.setImageResource(R.drawable.placeholder);
            }

            noImageHolder.containerLayout.setVisibility(View.VISIBLE);
            noImageHolder.containerLayout.setBackgroundColor(category.textColor);
            noImageHolder.titleText.setTextColor(category.backgroundColor);
            noImageHolder.countText.setTextColor(category.backgroundColor);

            noImageHolder.titleText.setText(category.name);
            bindCountVisibility(adapter, category, noImageHolder.countText);
            bindProductCount(adapter, category, noImageHolder.countText);
            bindCardClick(adapter, noImageHolder.cardView, category);
        }
    }

    /**
     * Turns the code from getItemViewType into a holder. Each case builds its own layout with
     * MapUtils.inflate, and the holder constructor then tints and sizes that view once.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Code to holder pairs: 200 BorderedVideoHolder, 300 ThumbTitleHolder, 400 ThumbHolder,
        // 600 OverlayTitleHolder, 800 StackTitleHolder, 900 StackRightCountHolder, 1000
        // MiniBackgroundHolder, 1100 HorizontalScrollHolder, 1200 NoImageHolder.
        switch (viewType) {
            case 300:
                View thumbTitleView = MapUtils.inflate(parent, R.layout.category_item_thumbtitle, parent, false);
                return new ThumbTitleHolder(thumbTitleView);
            case 200:
                View thumbTitleVideoView = MapUtils.inflate(parent, R.layout.category_item_thumbvideotitle, parent, false);
                return new BorderedVideoHolder(thumbTitleVideoView);
            case 400:
                View thumbView = MapUtils.inflate(parent, R.layout.category_item_thumb, parent, false);
                return new ThumbHolder(thumbView);
            case 600:
                View overlayTitleView = MapUtils.inflate(parent, R.layout.category_item_overlay, parent, false);
                return new OverlayTitleHolder(overlayTitleView);
            case 900:
                View stackRightCountView = MapUtils.inflate(parent, R.layout.category_item_overlay_stackright, parent, false);
                return new StackRightCountHolder(stackRightCountView);
            case 800:
                View stackTitleView = MapUtils.inflate(parent, R.layout.category_item_overlay_stack, parent, false);
                return new StackTitleHolder(stackTitleView);
            case 1000:
                View miniBackgroundView = MapUtils.inflate(parent, R.layout.category_item_thumbtitle_mini, parent, false);
                return new MiniBackgroundHolder(miniBackgroundView);
            case 1200:
                View noImageView = MapUtils.inflate(parent, R.layout.category_item_overlay_noimage, parent, false);
                return new NoImageHolder(noImageView);
            case 1100:
                View horizontalScrollView = MapUtils.inflate(parent, R.layout.category_item_thumbtitle_horizontalscroll, parent, false);
                return new HorizontalScrollHolder(horizontalScrollView);
            // Code 500, and any code without its own case, ends up here.
            default:
                View defaultView = MapUtils.inflate(parent, R.layout.category_item_overlay_framebelow, parent, false);
                return new DefaultHolder(defaultView);
        }
    }

    /**
     * Holder for code 200. The constructor tints the border, applies the configured title size,
     * and sizes the root, image, player and placeholder from the grid width. Binding never changes
     * these sizes afterwards.
     */
    public final class BorderedVideoHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final ImageView placeholderImage;
        public final PlayerView playerView;
        public final TextView titleText;

        public BorderedVideoHolder(View itemView) {
            super(itemView);
            // Every holder starts by painting its card with blockBackgroundColor, and no bind
            // changes it, so all tiles of one adapter share the same card colour.
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            LinearLayout catRootLayoutWithBorder = (LinearLayout) itemView.findViewById(R.id.catRootLayoutWithBorder);

            // "yes" in any case turns the border colour on; any other value tints the root with
            // the card colour instead. The layout must give this view a background, or the tint
            // call throws NullPointerException.
            if (AppConfig.getInstance().settings.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                catRootLayoutWithBorder.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                catRootLayoutWithBorder.getBackground().setColorFilter(CategoryAdapter.this.blockBackgroundColor, PorterDuff.Mode.SRC_IN);
            }

            this.placeholderImage = (ImageView) this.itemView.findViewById(R.id.categoryBackground);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            // Parsed as an int. A value of 0 or less keeps the layout's own text size, and
            // non-numeric text throws NumberFormatException when the holder is created.
            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            // Worked example: screenWidth 1080, spanCount 3, spacing 24px and heightRatio 1.25.
            // availableWidth is 1056, itemWidth is (1056 − 72) / 3 = 328, and itemHeight is 328 /
            // 1.25 = 262.4, cast to 262.
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;

            double splitRatio = Double.parseDouble(CartTotals.trim(AppConfig.getInstance().settings.get("homescreen_category_split_ratio")));
            // Placeholder width as a percentage of the item width: a ratio of 30 with itemWidth
            // 328 gives 98.4, truncated to 98.
            int splitWidth = (int) ((splitRatio * itemWidth) / 100.0);

            // -1 is MATCH_PARENT, so the placeholder fills its parent's height and takes
            // splitWidth pixels across.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(splitWidth, -1);

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();

            int margin = UiHelper.dpToPx(CategoryAdapter.this.context, 4);
            params.setMargins(margin, margin, margin, margin);
            this.placeholderImage.setLayoutParams(params);

            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, itemHeight);

            // One params object, full width by itemHeight, is shared by the root, image and
            // player, so all three occupy the same box.
            catRootLayoutWithBorder.setLayoutParams(frameParams);
            this.imageView.setLayoutParams(frameParams);
            this.playerView.setLayoutParams(frameParams);
        }
    }

    /**
     * Holder for code 500 and for any unknown style. The title container's left margin is not set
     * here; onBindViewHolder sets it on each bind.
     */
    public final class DefaultHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final LinearLayout containerLayout;
        public final PlayerView playerView;
        public final TextView titleText;

        public DefaultHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            LinearLayout catRootLayoutWithBorder = (LinearLayout) itemView.findViewById(R.id.catRootLayoutWithBorder);
            this.containerLayout = (LinearLayout) this.itemView.findViewById(R.id.cont_ll);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            if (AppConfig.getInstance().settings.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                catRootLayoutWithBorder.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                catRootLayoutWithBorder.getBackground().setColorFilter(CategoryAdapter.this.blockBackgroundColor, PorterDuff.Mode.SRC_IN);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            // The grid formula leaves a total gap of (spanCount + 1) spacings: one for the leading
            // edge from availableWidth, plus one per tile.
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, itemHeight);

            catRootLayoutWithBorder.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
            playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 1100. Unlike the grid holders, its width comes from a divider setting rather
     * than spanCount, and it sets an explicit width on both the inner layout and the card.
     */
    public final class HorizontalScrollHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final LinearLayout containerLayout;
        public final PlayerView playerView;
        public final TextView titleText;

        public HorizontalScrollHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            RelativeLayout categoryItemRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.category_item_relative_layout);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            // text_container is held as containerLayout; each bind colours it and makes it
            // visible.
            this.containerLayout = (LinearLayout) this.itemView.findViewById(R.id.text_container);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            // Item width comes from the configured number of items visible across the screen.
            double dividerValue = Double.parseDouble(CartTotals.trim(AppConfig.getInstance().settings.get("minibgimg_nllefttitle_nlleftcount_horizontalscroll_width_divider")));
            // Worked example: screenWidth 1080, spacing 24px and divider 2.5 give (1056 − 60) /
            // 2.5 = 398.4, so itemWidth is 398. A fractional divider sizes two and a half items
            // across the screen. Non-numeric text throws NumberFormatException.
            double finalItemWidth = ((double) (CategoryAdapter.this.screenWidth - spacing) - (spacing * dividerValue)) / dividerValue;
            int itemWidth = (int) finalItemWidth;
            // Height uses the untruncated width: 398.4 / 1.2 = 332. It can differ by a pixel from
            // itemWidth / heightRatio.
            int itemHeight = (int) (finalItemWidth / CategoryAdapter.this.heightRatio);

            // Both dimensions are fixed here, while the grid holders use full width and set only
            // the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            categoryItemRelativeLayout.setLayoutParams(layoutParams);

            // The cast requires cat_card's layout params to be RecyclerView.LayoutParams, or it
            // throws ClassCastException. Only the width is overridden; the height from the layout
            // is kept.
            RecyclerView.LayoutParams cardParams = (RecyclerView.LayoutParams) this.cardView.getLayoutParams();
            cardParams.width = itemWidth;
            this.cardView.setLayoutParams(cardParams);
        }
    }

    /**
     * Holder for code 1000. Its constructor follows BorderedVideoHolder's steps but has no
     * split-width placeholder; this style hides its placeholder view on every bind.
     */
    public final class MiniBackgroundHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final ImageView placeholderImage;
        public final PlayerView playerView;
        public final TextView titleText;

        public MiniBackgroundHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            LinearLayout catRootLayoutWithBorder = (LinearLayout) itemView.findViewById(R.id.catRootLayoutWithBorder);

            if (AppConfig.getInstance().settings.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                catRootLayoutWithBorder.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                catRootLayoutWithBorder.getBackground().setColorFilter(CategoryAdapter.this.blockBackgroundColor, PorterDuff.Mode.SRC_IN);
            }

            this.placeholderImage = (ImageView) this.itemView.findViewById(R.id.categoryBackground);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, itemHeight);

            catRootLayoutWithBorder.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
            playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 1200. It resizes only the relative layout, full width by the computed
     * height, and does not resize the image or player views.
     */
    public final class NoImageHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final LinearLayout containerLayout;
        public final PlayerView playerView;
        public final TextView titleText;

        public NoImageHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            RelativeLayout categoryItemRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.category_item_relative_layout);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            this.containerLayout = (LinearLayout) this.itemView.findViewById(R.id.text_container);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, itemHeight);
            categoryItemRelativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 600, the only holder with a subtitle view. Its sizing follows
     * NoImageHolder's.
     */
    public final class OverlayTitleHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final LinearLayout containerLayout;
        public final PlayerView playerView;
        public final TextView subtitleText;
        public final TextView titleText;

        public OverlayTitleHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            // category_item_relative_layout is the only view resized, and it receives
            // LinearLayout.LayoutParams.
            RelativeLayout categoryItemRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.category_item_relative_layout);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            this.containerLayout = (LinearLayout) this.itemView.findViewById(R.id.text_container);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);
            this.subtitleText = (TextView) this.itemView.findViewById(R.id.categorySubtext);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, itemHeight);
            categoryItemRelativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 900. Its constructor is step for step the same as StackTitleHolder's.
     */
    public final class StackRightCountHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final LinearLayout containerLayout;
        public final PlayerView playerView;
        public final TextView titleText;

        public StackRightCountHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            RelativeLayout categoryItemRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.category_item_relative_layout);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            this.containerLayout = (LinearLayout) this.itemView.findViewById(R.id.text_container);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, itemHeight);
            categoryItemRelativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 800. Only category_item_relative_layout gets a height; the inner views take
     * whatever their layout gives them.
     */
    public final class StackTitleHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final LinearLayout containerLayout;
        public final PlayerView playerView;
        public final TextView titleText;

        public StackTitleHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            RelativeLayout categoryItemRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.category_item_relative_layout);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            this.containerLayout = (LinearLayout) this.itemView.findViewById(R.id.text_container);
            this.titleText = (TextView) this.itemView.findViewById(R.id.finalProductTitle);
            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            int catFontSize = Integer.parseInt(CartTotals.trim(AppConfig.getInstance().settings.get("category_font_size_homescreen")));
            if (catFontSize > 0) {
                this.titleText.setTextSize(2, (float) catFontSize);
            }

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, itemHeight);
            categoryItemRelativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 400: it has image, player and count views but no title view, which is why
     * its bind branch clears media instead of showing a name. The border tint and the size both go
     * on the layout with id cont_ll.
     */
    public final class ThumbHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final PlayerView playerView;

        public ThumbHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            LinearLayout catRootLayoutWithBorder = (LinearLayout) this.itemView.findViewById(R.id.cont_ll);

            // The cont_ll layout must have a background, or getBackground() returns null and the
            // tint call throws NullPointerException.
            if (AppConfig.getInstance().settings.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                catRootLayoutWithBorder.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                catRootLayoutWithBorder.getBackground().setColorFilter(CategoryAdapter.this.blockBackgroundColor, PorterDuff.Mode.SRC_IN);
            }

            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, itemHeight);

            // As in the other grid holders, the params are set once at creation, and binding never
            // resizes the tile.
            catRootLayoutWithBorder.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
            playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 300. Its title view is category_name rather than finalProductTitle, and no
     * font-size setting is applied to it, so the 24sp fallback in the bind comes from
     * onBindViewHolder alone.
     */
    public final class ThumbTitleHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView countText;
        public final ImageView imageView;
        public final PlayerView playerView;
        public final TextView titleText;

        public ThumbTitleHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) this.itemView.findViewById(R.id.cat_card);
            this.cardView.setCardBackgroundColor(CategoryAdapter.this.blockBackgroundColor);
            this.imageView = (ImageView) this.itemView.findViewById(R.id.imageView);
            this.playerView = (PlayerView) this.itemView.findViewById(R.id.player_view);
            // Border rules match ThumbHolder's and are likewise applied to cont_ll.
            LinearLayout catRootLayoutWithBorder = (LinearLayout) this.itemView.findViewById(R.id.cont_ll);

            if (AppConfig.getInstance().settings.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                catRootLayoutWithBorder.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                catRootLayoutWithBorder.getBackground().setColorFilter(CategoryAdapter.this.blockBackgroundColor, PorterDuff.Mode.SRC_IN);
            }

            this.countText = (TextView) this.itemView.findViewById(R.id.product_count);
            this.titleText = (TextView) this.itemView.findViewById(R.id.category_name);

            if (UiHelper.cachedInstance == null)
                UiHelper.cachedInstance = new UiHelper();
            int spacing = UiHelper.dpToPx(CategoryAdapter.this.context, 8);

            int availableWidth = CategoryAdapter.this.screenWidth - spacing;
            int itemWidth = (availableWidth - (spacing * CategoryAdapter.this.spanCount)) / CategoryAdapter.this.spanCount;
            int itemHeight = (int) (itemWidth / CategoryAdapter.this.heightRatio);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, itemHeight);

            catRootLayoutWithBorder.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
            playerView.setLayoutParams(layoutParams);
        }
    }
}
