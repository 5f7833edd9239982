/*
 * Renders products as grid cards. The card width depends on UiHelper.isTablet and a grid mode
 * string. Each card holds a thumbnail, a colored text badge, an optional center label and one
 * label/value row per metal option. Most display choices are read from the AppConfig singleton at
 * bind time. Featured products show only a branding image loaded with Picasso, while the others
 * load a thumbnail with Glide. The holder's touch handler opens FullScreenActivity when the finger
 * lifts on a non-featured product, picking the product key by the source that the constructor
 * fixed.
 */
package app.adapter3;

import app.product.Product;
import app.theme.ThemeColors;
import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.diamond.GlideRequestBuilder;
import app.diamond.GlideRequestManager;
import app.format.NumberFormatter;
import app.text.StringHelper;
import app.util.MapUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class ProductGridAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * "homescreen" or "fsv", depending on which constructor ran. onTouch uses it to choose the
     * product key and the home-screen flag.
     */
    public final String source;
    public final ArrayList<Product> products;
    /**
     * Compared with "2" and "5" in onBindViewHolder to choose full-width cards.
     */
    public final String gridMode;

    public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        public final Activity activity;
        /**
         * The same list reference the adapter holds, passed in onCreateViewHolder, so lookups here
         * and through ProductGridAdapter.this.products agree.
         */
        public final ArrayList<Product> products;
        public final CardView cardView;
        public final ImageView mainImage;
        public final ImageView featuredImage;
        public final ImageView badgeImage;
        public final ImageView hiddenImage;
        public final TextView badgeText;
        public final LinearLayout labelContainer;
        public String productId;

        public ProductViewHolder(Activity activity, View itemView, ArrayList<Product> products) {
            super(itemView);
            this.activity = activity;
            this.products = products;

            this.featuredImage = (ImageView) itemView.findViewById(R.id.ivFeatured);
            this.badgeImage = (ImageView) itemView.findViewById(R.id.badgeImage);
            this.mainImage = (ImageView) itemView.findViewById(R.id.image_url);
            this.labelContainer = (LinearLayout) itemView.findViewById(R.id.label_container);
            this.badgeText = (TextView) itemView.findViewById(R.id.badge_text);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview_2);
            this.hiddenImage = (ImageView) itemView.findViewById(R.id.ivHidden);
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public final boolean onTouch(View v, MotionEvent event) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; all other actions fall through.
            // Returning true for every event consumes the gesture, so the row view receives the
            // whole sequence and no click listener on it fires.
            switch (event.getAction()) {
                case 0:
                    Calendar clicktime = Calendar.getInstance();
                    clicktime.getTimeInMillis();
                    break;
                case 1:
                    // Ignores the lift when the holder has no adapter position, which would
                    // otherwise lead to get(-1).
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // Featured banners are not clickable
                    if (!ProductGridAdapter.this.products.get(getBindingAdapterPosition()).featured) {
                        productId = products.get(getBindingAdapterPosition()).name;
                        Product selectedProduct = products.get(getBindingAdapterPosition());
                        // The default key comes from the session helper. When source is "fsv", the
                        // product's color field is used instead and fromHomeScreen becomes false.
                        // The second argument to openFullScreen is "homescreen" in both cases.
                        String productKey = AccountSession.SessionHelper.getProductKey(selectedProduct, "");
                        boolean fromHomeScreen = true;
                        if (source.equalsIgnoreCase("fsv")) {
                            productKey = products.get(getBindingAdapterPosition()).color;
                            fromHomeScreen = false;
                        }
                        FullScreenActivity.openFullScreen(activity, "homescreen", productKey, productId, products.get(getBindingAdapterPosition()).material, fromHomeScreen);
                        break;
                    }
                    break;
            }
            return true;
        }
    }

    public ProductGridAdapter(Activity mainActivity, ArrayList<Product> products, String gridMode) {
        this.source = "homescreen";
        this.activity = mainActivity;
        this.products = products;
        this.gridMode = gridMode;
    }

    /**
     * This constructor marks the adapter as "fsv"; the raw list is stored unchecked in the typed
     * field.
     */
    public ProductGridAdapter(FragmentActivity fragmentActivity, ArrayList products, String gridMode) {
        this.activity = fragmentActivity;
        this.source = "fsv";
        this.products = products;
        this.gridMode = gridMode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = MapUtils.inflate(parent, R.layout.images_cardview_header_footer, parent, false);
        RecyclerView.ViewHolder holder = new ProductViewHolder(activity, v, products);
        // The holder also serves as the touch listener of its root view, so every touch on the
        // card reaches onTouch.
        v.setOnTouchListener((View.OnTouchListener) holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        ProductViewHolder holder = (ProductViewHolder) holderBase;
        FrameLayout.LayoutParams params;
        // Card width is derived from the screen width in pixels. When isTablet is true, modes "2"
        // and "5" get width minus 10 with height -1 (MATCH_PARENT), and other modes a quarter of
        // the width with -2 (WRAP_CONTENT). Otherwise "2" and "5" get width minus 10 and every
        // other mode half the width minus 5, e.g. 1080 px gives 535 px cards.
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        UiHelper.UiHelperProvider.getInstance();
        if (UiHelper.isTablet(activity)) {
            if (gridMode.equals("2") || gridMode.equals("5")) {
                params = new FrameLayout.LayoutParams(width - 10, -1);
            } else {
                params = new FrameLayout.LayoutParams(width / 4, -2);
            }
            holder.cardView.setLayoutParams(params);
        } else {
            if (gridMode.equals("2") || gridMode.equals("5")) {
                params = new FrameLayout.LayoutParams(width - 10, -1);
            } else if (gridMode.equals("7")) {
                params = new FrameLayout.LayoutParams(width / 2 - 5, -2);
            } else {
                params = new FrameLayout.LayoutParams(width / 2 - 5, -2);
            }
            holder.cardView.setLayoutParams(params);
        }

        Product product = products.get(position);
        UiHelper.UiHelperProvider.getInstance();
        // Both images share one LayoutParams object: full width (-1) and 180 dp converted to
        // pixels.
        int imageHeight = UiHelper.dpToPx(activity, 180);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(-1, imageHeight);
        holder.mainImage.setLayoutParams(relParams);
        holder.badgeImage.setLayoutParams(relParams);
        holder.cardView.setCardBackgroundColor(ThemeColors.getColor("matrix_card_bg_color"));
        // Holders are recycled, so label views added by an earlier bind must be removed before
        // this bind adds its own; otherwise they would pile up.
        holder.labelContainer.removeAllViews();

        // Image Loading
        ((GlideRequestBuilder) ((GlideRequestManager) Glide.with(activity.getApplicationContext())).asBitmap()
                .load(StringHelper.builderOf(AppConfig.getInstance().thumbImageUrl).append(product.modelCode).toString()))
                .withError(R.drawable.default_image)
                .withPlaceholder(R.drawable.default_image)
                .withListener(new DominantColorListener(this, holder))
                .into(holder.mainImage);

        // Hidden on every bind. The non-featured branch below shows it again only when image
        // branding is on.
        holder.badgeImage.setVisibility(View.GONE);

        // Badge Logic
        if (AppConfig.getInstance().appType.equalsIgnoreCase("inventory_master")) {
            // stoneSymmetry is the badge text. stoneGrade is parsed as the text color, and
            // stoneTreatment as the tint of the rounded_button background, applied with SRC_IN so
            // only the drawable's shape takes the color. A null or empty stoneSymmetry hides the
            // badge.
            if (product.stoneSymmetry != null) {
                if (product.stoneSymmetry.isEmpty()) holder.badgeText.setVisibility(View.GONE);
                else {
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText(product.stoneSymmetry);
                    int color = ThemeColors.parseColor(product.stoneGrade);
                    int color2 = ThemeColors.parseColor(product.stoneTreatment);
                    holder.badgeText.setTextColor(color);
                    holder.badgeText.setBackgroundResource(R.drawable.rounded_button);
                    holder.badgeText.getBackground().setColorFilter(color2, PorterDuff.Mode.SRC_IN);
                    holder.badgeText.setPadding(15, 10, 15, 10);
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the badge text is 12 sp; the
                    // padding above is in pixels.
                    holder.badgeText.setTextSize(2, 12.0f);
                }
            } else holder.badgeText.setVisibility(View.GONE);
        } else {
            // Same badge handling for other app types
            if (product.stoneSymmetry != null) {
                if (product.stoneSymmetry.isEmpty()) holder.badgeText.setVisibility(View.GONE);
                else {
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText(product.stoneSymmetry);
                    int color = ThemeColors.parseColor(product.stoneGrade);
                    int color2 = ThemeColors.parseColor(product.stoneTreatment);
                    holder.badgeText.setTextColor(color);
                    holder.badgeText.setBackgroundResource(R.drawable.rounded_button);
                    holder.badgeText.getBackground().setColorFilter(color2, PorterDuff.Mode.SRC_IN);
                    holder.badgeText.setPadding(15, 10, 15, 10);
                    holder.badgeText.setTextSize(2, 12.0f);
                }
            } else holder.badgeText.setVisibility(View.GONE);
        }

        // Center Label Logic
        if (AppConfig.getInstance().settings.get("show_center_label_matrix").equalsIgnoreCase("Yes")) {
            if (AppConfig.getInstance().settings.get("center_label_matrix_value").equalsIgnoreCase("product_name")) {
                TextView t = new TextView(activity);
                t.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                // Gravity 17 is CENTER. Equal min and max lines give every product-name label a
                // fixed two-line height.
                t.setGravity(17);
                t.setText(product.styleCode.toUpperCase(Locale.ROOT));
                t.setTextColor(ThemeColors.getColor("matrix_value_color"));
                t.setTextAppearance(activity, R.style.TextAppearance_App_Bold);
                t.setMaxLines(2);
                t.setMinLines(2);
                t.setEllipsize(TextUtils.TruncateAt.END);
                // screenLayout & 15 keeps the SCREENLAYOUT_SIZE_MASK bits, where 4 is xlarge and 3
                // is large. The sizes 16, 14 and 13 are in sp.
                if ((activity.getResources().getConfiguration().screenLayout & 15) == 4) t.setTextSize(16.0f);
                else if ((activity.getResources().getConfiguration().screenLayout & 15) == 3) t.setTextSize(14.0f);
                else t.setTextSize(13.0f);
                holder.labelContainer.addView(t);
            } else if (AppConfig.getInstance().settings.get("center_label_matrix_value").equalsIgnoreCase("mfg_code")) {
                TextView t = new TextView(activity);
                t.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                t.setGravity(17);
                t.setText(product.color);
                t.setTextColor(ThemeColors.getColor("matrix_value_color"));
                t.setTextAppearance(R.style.TextAppearance_App_Italic);
                t.setEllipsize(TextUtils.TruncateAt.END);
                // maxHeight is in pixels: 80 on large and xlarge screens, 120 otherwise.
                if ((activity.getResources().getConfiguration().screenLayout & 15) == 4) { t.setTextSize(16.0f); t.setMaxHeight(80); }
                else if ((activity.getResources().getConfiguration().screenLayout & 15) == 3) { t.setTextSize(14.0f); t.setMaxHeight(80); }
                else { t.setTextSize(13.0f); t.setMaxHeight(120); }
                holder.labelContainer.addView(t);
            } else if (AppConfig.getInstance().settings.get("center_label_matrix_value").equalsIgnoreCase("search_item_code")) {
                TextView t = new TextView(activity);
                t.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                t.setGravity(17);
                t.setText(product.clarity);
                t.setTextColor(ThemeColors.getColor("matrix_value_color"));
                t.setTextAppearance(R.style.TextAppearance_App_Italic);
                t.setEllipsize(TextUtils.TruncateAt.END);
                if ((activity.getResources().getConfiguration().screenLayout & 15) == 4) { t.setTextSize(16.0f); t.setMaxHeight(80); }
                else if ((activity.getResources().getConfiguration().screenLayout & 15) == 3) { t.setTextSize(14.0f); t.setMaxHeight(80); }
                else { t.setTextSize(13.0f); t.setMaxHeight(120); }
                holder.labelContainer.addView(t);
            }
        }

        // Metal Options Logic
        for (int i = 0; i < product.metalOptions.size(); i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            row.setOrientation(0);
            // A horizontal (0) row with weight sum 4. The key and the value each have weight 2 and
            // so take half the row. Gravity 8388613 is END for the key and 8388611 is START for
            // the value, so the two meet in the middle.
            row.setWeightSum(4.0f);
            row.setGravity(17);

            TextView key = new TextView(activity);
            key.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0f));
            key.setGravity(8388613);
            key.setText(product.metalOptions.get(i) + " : ");
            key.setTextAppearance(R.style.TextAppearance_App_Italic);
            // Keys get ids i and values i + 1000, which stay distinct while there are fewer than
            // 1000 options.
            key.setId(i);
            key.setTextColor(ThemeColors.getColor("matrix_label_color"));
            if ((activity.getResources().getConfiguration().screenLayout & 15) == 4) key.setTextSize(16.0f);
            else if ((activity.getResources().getConfiguration().screenLayout & 15) == 3) key.setTextSize(14.0f);
            else key.setTextSize(13.0f);

            // diameter, thickness and the fields used below hold row indices as decimal strings,
            // which parseInt needs. The key is left out only on the diameter row, unless that row
            // is also the thickness row: diameter "3" and thickness "" give row 3 a value with no
            // label. diameter must be non-null here.
            if ((product.diameter.isEmpty() || i != Integer.parseInt(product.diameter)) || (!product.thickness.isEmpty() && i == Integer.parseInt(product.thickness))) {
                row.addView(key);
            }

            TextView val = new TextView(activity);
            val.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0f));
            val.setGravity(8388611);
            
            // A null or empty value shows "-". Otherwise the first index field equal to i picks
            // the format, checked in this order: setting, band, karatRate, length, finish,
            // engraving, height, weight, thickness, diameter. setting uses gwt_decimal_count, band
            // uses nwt_decimal_count, and karatRate, engraving, height and weight use
            // formatAmount. The others show the raw text.
            if (product.stoneOptions.get(i) != null && !product.stoneOptions.get(i).equals("")) {
                if (product.setting != null && !product.setting.isEmpty() && i == Integer.parseInt(product.setting)) {
                    val.setText(NumberFormatter.format(product.stoneOptions.get(i), AppConfig.getInstance().settings.get("gwt_decimal_count")));
                } else if (product.band != null && !product.band.isEmpty() && i == Integer.parseInt(product.band)) {
                    val.setText(NumberFormatter.format(product.stoneOptions.get(i), AppConfig.getInstance().settings.get("nwt_decimal_count")));
                } else if (product.karatRate != null && !product.karatRate.isEmpty() && i == Integer.parseInt(product.karatRate)) {
                    val.setText(NumberFormatter.formatAmount(product.stoneOptions.get(i)));
                } else if (product.length != null && !product.length.isEmpty() && i == Integer.parseInt(product.length)) {
                    val.setText(product.stoneOptions.get(i));
                } else if (product.finish != null && !product.finish.isEmpty() && i == Integer.parseInt(product.finish)) {
                    val.setText(product.stoneOptions.get(i));
                } else if (product.engraving != null && !product.engraving.isEmpty() && i == Integer.parseInt(product.engraving)) {
                    val.setText(NumberFormatter.formatAmount(product.stoneOptions.get(i)));
                } else if (product.height != null && !product.height.isEmpty() && i == Integer.parseInt(product.height)) {
                    val.setText(NumberFormatter.formatAmount(product.stoneOptions.get(i)));
                } else if (product.weight != null && !product.weight.isEmpty() && i == Integer.parseInt(product.weight)) {
                    val.setText(NumberFormatter.formatAmount(product.stoneOptions.get(i)));
                } else if (product.thickness != null && !product.thickness.isEmpty() && i == Integer.parseInt(product.thickness)) {
                    val.setText(product.stoneOptions.get(i));
                    val.setTextAppearance(R.style.TextAppearance_App_Italic);
                    val.setGravity(17);
                    // -16777216 is 0xFF000000, opaque black.
                    val.setTextColor(-16777216);
                } else if (product.diameter != null && !product.diameter.isEmpty() && i == Integer.parseInt(product.diameter)) {
                    val.setText(product.stoneOptions.get(i));
                    val.setTextAppearance(R.style.TextAppearance_App_Italic);
                    val.setGravity(17);
                    val.setTextColor(-16777216);
                } else {
                    val.setText(product.stoneOptions.get(i));
                }
            } else {
                val.setText("-");
            }

            val.setId(i + 1000);
            // Runs for every row after the chain above, so this theme color replaces the black set
            // for thickness and diameter rows.
            val.setTextColor(ThemeColors.getColor("matrix_value_color"));
            val.setMaxLines(1);
            val.setMaxEms(10);
            val.setEllipsize(TextUtils.TruncateAt.END);
            if ((activity.getResources().getConfiguration().screenLayout & 15) == 4) val.setTextSize(16.0f);
            else if ((activity.getResources().getConfiguration().screenLayout & 15) == 3) val.setTextSize(14.0f);
            else val.setTextSize(13.0f);

            row.addView(val);
            holder.labelContainer.addView(row);
        }

        // Featured products hide the thumbnail, badges and labels and show only the branding
        // image. INVISIBLE keeps the hidden views' space in the layout.
        if (product.featured) {
            holder.mainImage.setVisibility(View.INVISIBLE);
            holder.badgeImage.setVisibility(View.INVISIBLE);
            holder.hiddenImage.setVisibility(View.GONE);
            holder.badgeText.setVisibility(View.GONE);
            holder.labelContainer.setVisibility(View.INVISIBLE);

            // Only a featured product at position 0 stretches its image with FIT_XY and registers
            // a ResizeOnLayoutListener, given this adapter and the holder, on the card's view
            // tree.
            if (products.get(position).featured && position == 0) {
                holder.featuredImage.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeOnLayoutListener(this, holder));
            }
            holder.featuredImage.setVisibility(View.VISIBLE);
            // The path is the cdn setting, then uploads/branding_image/featured/, then modelCode.
            // default_image shows while loading and on error.
            RequestCreator creator = Picasso.get().load(AppConfig.getInstance().settings.get("cdn") + "uploads/branding_image/featured/" + product.modelCode);
            creator.placeholder(R.drawable.default_image);
            creator.error(R.drawable.default_image);
            creator.into(holder.featuredImage);
        } else {
            // Restores views that a recycled holder may have hidden while showing a featured
            // product. badgeImage appears only when showBranding is "1" and brandingType equals
            // "image", both compared case-insensitively.
            holder.mainImage.setVisibility(View.VISIBLE);
            if (AppConfig.getInstance().showBranding.equalsIgnoreCase("1") && AppConfig.getInstance().brandingType != null && !AppConfig.getInstance().brandingType.equalsIgnoreCase("") && AppConfig.getInstance().brandingType.equalsIgnoreCase("image")) {
                holder.badgeImage.setVisibility(View.VISIBLE);
            }
            holder.hiddenImage.setVisibility(View.GONE);
            // An empty or null stoneSymmetry keeps the badge hidden; a non-empty one keeps the
            // visibility set by the badge logic above.
            if (product.stoneSymmetry == null || product.stoneSymmetry.isEmpty()) holder.badgeText.setVisibility(View.GONE);
            holder.labelContainer.setVisibility(View.VISIBLE);
            holder.featuredImage.setVisibility(View.GONE);
        }
        holder.hiddenImage.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        return this.products.size();
    }
}
