/*
 * Backs a RecyclerView of cart rows: one row per CartItem, then a single footer row unless
 * footerHidden is set. getItemCount and getItemViewType split positions into item rows (type 20)
 * and the footer (type 15), onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Item rows show the product image through Glide, an optional gradient wastage badge, a
 * code chosen by an app setting, a two-column grid of the item's options and a remarks row.
 * Colours come from ThemeColors keys and settings from AppConfig and UserSession, so those must be
 * loaded before any bind.
 */
package app.cart5;

import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UserSession;
import com.bumptech.glide.Glide;
import app.async.FormValueWriter;

import checks.Preconditions;

import app.util.MapUtils;



import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before the first bind; it is the Glide context and the context used to inflate
     * each option view.
     */
    public Activity activity;
    public boolean footerHidden = false;
    /**
     * Must be non-null before the list is drawn, since every count and bind reads it.
     */
    public ArrayList<CartItem> items;

    @Override
    public final int getItemCount() {
        // With three items and footerHidden false this returns 4, the fourth position being the
        // footer; with the footer hidden and an empty list it returns 0, so nothing is drawn.
        return this.footerHidden ? this.items.size() : this.items.size() + 1;
    }

    // 15: footer row, 20: cart item row
    @Override
    public final int getItemViewType(int position) {
        // An empty list maps every position to the footer; otherwise positions below size are
        // items. For 3 items, positions 0 to 2 give 20 and position 3 gives 15.
        return this.items.size() == 0 ? 15 : this.items.size() > position ? 20 : 15;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is fully rounded when it stands alone and rounded only at the bottom when it
        // follows item rows.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            if (this.items.size() == 0) {
                emptyViewHolder.container.setBackgroundResource(R.drawable.radius_4dp);
            } else {
                emptyViewHolder.container.setBackgroundResource(R.drawable.radius_4dp_bottom);
            }
            // SRC_IN fills the rounded shape with the theme colour while keeping its outline.
            emptyViewHolder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_bg_color"), PorterDuff.Mode.SRC_IN);
            return;
        }
        if (holder instanceof CartItemViewHolder) {
            CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) holder;
            // Corner shape depends on where the row sits: a lone item gets the fully rounded
            // shape, the first of several the top shape, the last the bottom shape, and any row
            // between them the middle shape.
            if (this.items.size() == 1) {
                cartItemViewHolder.detailsRow.setBackgroundResource(R.drawable.radius_4dp);
            } else if (position == 0) {
                cartItemViewHolder.detailsRow.setBackgroundResource(R.drawable.radius_4dp_top);
            } else if (position == this.items.size() - 1) {
                cartItemViewHolder.detailsRow.setBackgroundResource(R.drawable.radius_4dp_bottom);
            } else {
                cartItemViewHolder.detailsRow.setBackgroundResource(R.drawable.radius_4dp_middle);
            }
            cartItemViewHolder.detailsRow.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_bg_color"), PorterDuff.Mode.SRC_IN);

            CartItem item = this.items.get(position);

            // The image URL is the cdn setting, imagePath and designFiles joined with no
            // separator; no_product shows while loading and when loading fails.
            Glide.with(this.activity).load(AppConfig.getInstance().settings.get("cdn") + item.imagePath + item.designFiles).placeholder(R.drawable.no_product).error(R.drawable.no_product).into(cartItemViewHolder.productImage);
            // Every branch below sets the badge visibility, because a recycled holder would
            // otherwise keep the previous item's badge. The badge appears only when show_wastage
            // is "1" and the first labour badge has both colour keys non-empty.
            if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_wastage").equalsIgnoreCase("1")) {
                if (item.labourBadges == null || item.labourBadges.size() <= 0) {
                    cartItemViewHolder.wastageIcon.setVisibility(View.GONE);
                } else {
                    CartItem.LabourBadge badge = item.labourBadges.get(0);
                    if (badge.startColorKey == null || badge.startColorKey.isEmpty()) {
                        cartItemViewHolder.wastageIcon.setVisibility(View.GONE);
                    } else if (badge.endColorKey == null || badge.endColorKey.isEmpty()) {
                        cartItemViewHolder.wastageIcon.setVisibility(View.GONE);
                    } else {
                        // The shared DrawableUtils instance is created on first use before the
                        // gradient is built.
                        if (DrawableUtils.instance == null) {
                            DrawableUtils.instance = new DrawableUtils();
                        }
                        Preconditions.checkNotNull(DrawableUtils.instance);
                        cartItemViewHolder.wastageIcon.setImageDrawable(DrawableUtils.createGradient(ThemeColors.parseColor(badge.startColorKey), ThemeColors.parseColor(badge.endColorKey)));
                        cartItemViewHolder.wastageIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                cartItemViewHolder.wastageIcon.setVisibility(View.GONE);
            }
            // A cart_grouped_code_based_on value of mfg_code, in any case, shows mfgCode; any
            // other value shows searchItemCode.
            if (AppConfig.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                cartItemViewHolder.codeView.setText(item.mfgCode);
            } else {
                cartItemViewHolder.codeView.setText(item.searchItemCode);
            }

            JFGridView optionsGrid = cartItemViewHolder.optionsGrid;
            // Clearing and re-arranging the grid first drops the options a recycled holder still
            // shows from its previous item.
            optionsGrid.items.clear();
            optionsGrid.arrangeItems();
            int optionIndex = 0;
            for (CartItem.ProductParam detail : item.params) {
                optionsGrid.setColCount(2);
                View optionView = View.inflate(this.activity, R.layout.cart_options_layout, null);
                LinearLayout detailRow = (LinearLayout) optionView.findViewById(R.id.grid_item);
                TextView labelView = (TextView) optionView.findViewById(R.id.optionLabel);
                TextView valueView = (TextView) optionView.findViewById(R.id.optionValue);
                ImageView imgArrow = (ImageView) optionView.findViewById(R.id.imgArrow);
                detailRow.setVisibility(View.VISIBLE);
                labelView.setText(detail.label + ":");
                labelView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                valueView.setText(detail.selectedValue);
                valueView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                imgArrow.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
                // The arrow shows only when the option has more than one catalogue entry; a null,
                // empty or single-entry catalogue hides it.
                if (detail.catalogue == null || detail.catalogue.size() <= 1) {
                    imgArrow.setVisibility(View.GONE);
                } else {
                    imgArrow.setVisibility(View.VISIBLE);
                }
                // A displayWidth of "b" makes the option span both columns; anything else takes
                // one. Indexes run 0, 1, 2 in params order.
                optionsGrid.addChildView(optionView, optionIndex, detail.displayWidth.equalsIgnoreCase("b") ? 2 : 1);
                optionIndex++;
            }

            TextView remarksView = cartItemViewHolder.nameView;
            // Remarks made only of whitespace count as empty and hide the whole remarks row.
            if (item.remarks.trim().equalsIgnoreCase("")) {
                cartItemViewHolder.backgroundRow.setVisibility(View.GONE);
            } else {
                cartItemViewHolder.backgroundRow.setVisibility(View.VISIBLE);
                remarksView.setText(item.remarks);
                remarksView.setTextColor(this.activity.getResources().getColor(R.color.black));
            }
            // This colour is applied last on both paths, so it is the one the remarks text ends up
            // with.
            remarksView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 15) {
            return new EmptyViewHolder(MapUtils.inflate(parent, R.layout.cart_empty_item, parent, false));
        }
        return new CartItemViewHolder(MapUtils.inflate(parent, R.layout.cart_item, parent, false));
    }

    /**
     * An inner class, so each footer holder keeps a reference to its adapter; its field
     * initialiser runs after super(view), which is why itemView is already set.
     */
    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container = (LinearLayout) this.itemView.findViewById(R.id.header2);

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Field initialisers run in declaration order after super(view): detailsRow must stay above
     * backgroundRow and codeView above nameView, because each is passed to the call that finds the
     * later view.
     */
    public final class CartItemViewHolder extends RecyclerView.ViewHolder {
        public final JFGridView optionsGrid = (JFGridView) this.itemView.findViewById(R.id.options);
        public final LinearLayout detailsRow = (LinearLayout) this.itemView.findViewById(R.id.cell);
        public final LinearLayout backgroundRow = (LinearLayout) SwitchCallback.setBackgroundAndFindView("cart_cell_bg_color", this.detailsRow, this.itemView, R.id.remarksRow);
        public final ImageView productImage = (ImageView) this.itemView.findViewById(R.id.img);
        public final ImageView wastageIcon = (ImageView) this.itemView.findViewById(R.id.wastageIcon);
        public final TextView codeView = (TextView) this.itemView.findViewById(R.id.itemCode);
        public final TextView nameView = (TextView) FormValueWriter.setTextColorAndFindView("cart_cell_fg_color", this.codeView, this.itemView, R.id.remarks);

        public CartItemViewHolder(View view) {
            super(view);
            // The grid, plus and minus views of the cart_item layout are hidden in every row this
            // adapter creates.
            LinearLayout container = (LinearLayout) this.itemView.findViewById(R.id.grid);
            container.setVisibility(View.GONE);

            ImageView plus = (ImageView) this.itemView.findViewById(R.id.plus);
            ImageView minus = (ImageView) this.itemView.findViewById(R.id.minus);
            plus.setVisibility(View.GONE);
            minus.setVisibility(View.GONE);

            TextView wogBadge = (TextView) this.itemView.findViewById(R.id.wogBadge);
            wogBadge.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            this.codeView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            wogBadge.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            minus.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
        }
    }
}
