/*
 * Binds a list of cart or wishlist rows into a RecyclerView, followed by an optional footer row,
 * and turns taps on a row into quantity changes, deletion, remark edits, product edits,
 * duplication and transfer between lists. onCreateViewHolder builds a footer or item holder from
 * the view type that getItemViewType returns. onBindViewHolder fills item rows from the shared
 * items list, theme colours and AppConfig settings, and decides which controls show.
 * ItemViewHolder.onClick finds the row's CartItem by its current binding position and hands the
 * action to the listener, cast to CartUpdateDispatcher, whose fragment supplies strings, the table
 * name and the API config. Quantity typed into the input sheet goes from QuantityClickListener to
 * QuantityEnteredListener and then to scheduleUpdate.
 */
package cart;

import app.cart4.AddToCartCallback;
import app.cart4.AlertDismissClickListener;
import app.cart4.CancelDismissClickListener;
import app.cart4.CartDeleteListener;
import app.cart4.CartFragment;
import app.cart4.CartUpdateDispatcher;
import cartscreen.DuplicateProductCallback;
import app.cart4.FocusKeyboardListener;
import app.cart4.RemarkClickListener;

import com.bumptech.glide.Glide;
import app.diamond.QuantityInputFilter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.InputSheetBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import checks.Preconditions;

import app.text.StringUtils;

import app.util.MapUtils;

import input.InputUtils;

import listeners.CartActionListener;

import com.evravan.jewelflowpro.common.models.CartItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import app.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

// Файл: CartAdapter.java

public final class CartAdapter extends RecyclerView.Adapter {
    /**
     * Rows bound to adapter positions 0..size-1; the constructor stores the caller's list
     * reference, so changes the caller makes to that list show up here. Click handlers index it by
     * binding position, so it must stay in step with what the RecyclerView was last notified of.
     */
    public ArrayList<CartItem> items;
    /**
     * Used as the context for Glide, row inflation, dp conversion, string lookup and the quantity
     * input sheet.
     */
    public Activity activity;
    /**
     * Read only in the ItemViewHolder constructor, where "temp_wishlist" selects the shortlist
     * button's text and size, so a later change affects only holders created after it.
     */
    public String source;
    /**
     * Every click path checks this for null and then casts it to CartUpdateDispatcher, so a
     * non-null listener must be that type; null turns row actions into visual-only changes or
     * no-ops.
     */
    public CartActionListener listener;
    /**
     * Defaults to false. When true the footer row is dropped from the count, and the last item row
     * takes the closing background instead.
     */
    public boolean hideFooter;

    /**
     * Keeps the arguments as given; hideFooter stays false until set directly.
     */
    public CartAdapter(Activity activity, String source, ArrayList<CartItem> items, CartActionListener listener) {
        this.activity = activity;
        this.source = source;
        this.items = items;
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // One extra row is counted for the footer unless it is hidden, e.g. 3 items give 4 rows,
        // or 3 with hideFooter.
        return this.hideFooter ? this.items.size() : this.items.size() + 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // 15 marks the footer and 20 an item row. Any position at or past items.size() is the
        // footer, so an empty list with the footer shown yields one footer row at position 0.
        return (this.items.size() == 0 || this.items.size() <= i) ? 15 : 20;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Footer rows carry no item data; only their background is chosen, from whether the list
        // is empty.
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            if (CartAdapter.this.items.size() == 0) {
                holder.container.setBackgroundResource(2131230892);
            } else {
                holder.container.setBackgroundResource(2131230890);
            }
            // Tints the chosen background with the cart cell colour. SRC_IN keeps the shape and
            // replaces its colour.
            holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_bg_color"), PorterDuff.Mode.SRC_IN);
            return;
        }
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            // Rounded-corner shape by position. With the footer hidden, a lone row gets the fully
            // rounded shape and the last row the closing one; otherwise the footer closes the block.
            if (CartAdapter.this.items.size() == 1 && CartAdapter.this.hideFooter) {
                itemHolder.rowBackground.setBackgroundResource(2131230892);
            } else if (i == 0) {
                itemHolder.rowBackground.setBackgroundResource(2131230893);
            } else if (i == CartAdapter.this.items.size() - 1 && CartAdapter.this.hideFooter) {
                itemHolder.rowBackground.setBackgroundResource(2131230890);
            } else {
                itemHolder.rowBackground.setBackgroundResource(2131230891);
            }
            itemHolder.rowBackground.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_bg_color"), PorterDuff.Mode.SRC_IN);
            // Safe to index because only positions below items.size() get type 20 and therefore an
            // ItemViewHolder.
            CartItem item = CartAdapter.this.items.get(i);
            // Holders are recycled, so these visibilities are reset on every bind rather than left
            // from a previous row.
            itemHolder.checkIcon.setVisibility(View.GONE);
            itemHolder.removeButton.setVisibility(View.VISIBLE);
            // The image URL is the "cdn" setting followed directly by imagePath and designFiles
            // with no separator. The same drawable serves as placeholder and error image.
            Glide.with(CartAdapter.this.activity).load(AppConfig.getInstance().settings.get("cdn") + item.imagePath + item.designFiles).placeholder(2131230930).error(2131230930).into(itemHolder.editButton);
            // The badge is shown only when the "show_wastage" preference is "1", the first labour
            // badge exists, and both of its colours are non-empty; every other case hides it.
            if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_wastage").equalsIgnoreCase("1")) {
                if (item.labourBadges != null && item.labourBadges.size() > 0) {
                    CartItem.LabourBadge labourBadge = item.labourBadges.get(0);
                    if (labourBadge.endColor == null || labourBadge.endColor.isEmpty() || labourBadge.startColor == null || labourBadge.startColor.isEmpty()) {
                        itemHolder.discountIcon.setVisibility(View.GONE);
                    } else {
                        // Lazily creates the shared instance before use, even though
                        // createGradient is called statically.
                        if (DrawableUtils.instance == null) {
                            DrawableUtils.instance = new DrawableUtils();
                        }
                        Preconditions.checkNotNull(DrawableUtils.instance);
                        itemHolder.discountIcon.setImageDrawable(DrawableUtils.createGradient(ThemeColors.parseColor(labourBadge.endColor), ThemeColors.parseColor(labourBadge.startColor)));
                        itemHolder.discountIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemHolder.discountIcon.setVisibility(View.GONE);
                }
            } else {
                itemHolder.discountIcon.setVisibility(View.GONE);
            }
            if (item.productName == null || item.productName.isEmpty()) {
                itemHolder.nameView.setVisibility(View.GONE);
            } else {
                itemHolder.nameView.setVisibility(View.VISIBLE);
                itemHolder.nameView.setText(item.productName);
            }
            // Picks the manufacturer code or the search item code from the
            // cart_grouped_code_based_on setting, and hides the view when the chosen code is null
            // or empty.
            if (AppConfig.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                if (item.mfgCode == null || item.mfgCode.isEmpty()) {
                    itemHolder.codeView.setVisibility(View.GONE);
                } else {
                    itemHolder.codeView.setVisibility(View.VISIBLE);
                    itemHolder.codeView.setText(item.mfgCode);
                }
            } else if (item.searchItemCode == null || item.searchItemCode.isEmpty()) {
                itemHolder.codeView.setVisibility(View.GONE);
            } else {
                itemHolder.codeView.setVisibility(View.VISIBLE);
                itemHolder.codeView.setText(item.searchItemCode);
            }
            // A recycled holder's grid still holds the previous item's parameter views, so it is
            // emptied and relaid out before this item's params are added.
            itemHolder.gridView.items.clear();
            itemHolder.gridView.arrangeItems();
            // Running index of each param view in the grid. It is also passed to
            // OptionClickListener together with the holder.
            int i2 = 0;
            for (CartItem.ProductParam productParam : item.params) {
                // Set on every iteration; the grid uses two columns whenever the item has at least
                // one param.
                itemHolder.gridView.setColCount(2);
                View viewInflate = View.inflate(CartAdapter.this.activity, 2131558555, null);
                LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(2131363149);
                TextView textView = (TextView) viewInflate.findViewById(2131364343);
                TextView textView2 = (TextView) viewInflate.findViewById(2131364515);
                ImageView imageView = (ImageView) viewInflate.findViewById(2131362913);
                ImageView imageView2 = (ImageView) viewInflate.findViewById(2131362817);
                linearLayout.setVisibility(View.VISIBLE);
                textView.setText(productParam.label + ":");
                textView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                textView2.setText(productParam.selectedValue);
                textView2.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                imageView.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
                // A param with no selected value keeps its cell in the grid, but both label and
                // value are hidden.
                if (productParam.selectedValue == null || productParam.selectedValue.isEmpty()) {
                    textView.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                } else {
                    // Checkbox sub-product params show an icon in place of the text label, next to
                    // the value.
                    if (productParam.paramType.equalsIgnoreCase("subproduct_checkboxes_param")) {
                        textView.setVisibility(View.GONE);
                        imageView2.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.GONE);
                    }
                    textView2.setVisibility(View.VISIBLE);
                }
                // A status param with no value keeps the default colour set above.
                if (productParam.paramType.equalsIgnoreCase("status_param") && productParam.selectedValue != null) {
                    // Any status other than ready stock or on-order is shown in red
                    if (!productParam.selectedValue.equalsIgnoreCase("Ready Stock") && !productParam.selectedValue.equalsIgnoreCase("On-Order") && !productParam.selectedValue.equalsIgnoreCase("On Order")) {
                        textView2.setTextColor(-65536);
                    } else {
                        textView2.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                    }
                }
                // The icon shows only when the param's catalogue has two or more entries; a null
                // catalogue or a single entry hides it.
                if (productParam.catalogue == null || productParam.catalogue.size() <= 1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
                // A displayWidth of "b" spans both grid columns; any other value takes one.
                itemHolder.gridView.addChildView(viewInflate, i2, productParam.displayWidth.equalsIgnoreCase("b") ? 2 : 1);
                viewInflate.setOnClickListener(new OptionClickListener(itemHolder, i2));
                i2++;
            }
            // Whitespace-only remarks count as empty and show the placeholder string at 30%
            // opacity; real remarks show at full opacity.
            if (item.remarks.trim().equalsIgnoreCase("")) {
                itemHolder.remarksView.setText(CartAdapter.this.activity.getString(2131951722));
                itemHolder.remarksView.setAlpha(0.3f);
            } else {
                itemHolder.remarksView.setText(item.remarks);
                itemHolder.remarksView.setAlpha(1.0f);
            }
            itemHolder.remarksView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            // Both limits are parsed from the item's strings. The third argument is true only when
            // the maximum is positive, e.g. min "2", max "0" gives (2, 0, false).
            itemHolder.quantityView.setFilters(new InputFilter[]{new QuantityInputFilter(Integer.parseInt(item.minOrderQuantity), Integer.parseInt(item.maxOrderQuantity), Integer.parseInt(item.maxOrderQuantity) > 0)});
            itemHolder.quantityView.setText(item.quantity);
            // Only the "Yes" case sets this label; otherwise the text already in the view stays.
            if (AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes")) {
                itemHolder.unitLabel.setText("Pcs:");
            }
            // With steppers turned off, the quantity controls become GONE when shortlisting is
            // disabled or named wishlists are on. Otherwise they become INVISIBLE and keep their
            // space beside the shortlist button.
            if (AppConfig.getInstance().settings.get("show_quantity_stepper_in_cart_wishlist").equalsIgnoreCase("No")) {
                if (AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("No") || (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                    itemHolder.unitLabel.setVisibility(View.GONE);
                    itemHolder.quantityView.setVisibility(View.GONE);
                    itemHolder.minusButton.setVisibility(View.GONE);
                    itemHolder.plusButton.setVisibility(View.GONE);
                } else {
                    itemHolder.unitLabel.setVisibility(View.INVISIBLE);
                    itemHolder.quantityView.setVisibility(View.INVISIBLE);
                    itemHolder.minusButton.setVisibility(View.INVISIBLE);
                    itemHolder.plusButton.setVisibility(View.INVISIBLE);
                }
                itemHolder.removeButton.setVisibility(View.VISIBLE);
                itemHolder.checkIcon.setVisibility(View.GONE);
            } else {
                itemHolder.stepperLayout.setVisibility(View.VISIBLE);
                // Inventory-master rows have their own setting to disable the stepper and their
                // own switch for remarks.
                if (item.whichMaster.equalsIgnoreCase("inventory_master")) {
                    // Read-only quantity: the field is dimmed and disabled, the +/- buttons are
                    // removed, and the field and shortlist button share the row equally with
                    // weight 1 each.
                    if (AppConfig.getInstance().settings.get("show_qty_stepper_in_inventory").equalsIgnoreCase("no")) {
                        itemHolder.stepperLayout.setVisibility(View.VISIBLE);
                        itemHolder.unitLabel.setAlpha(0.6f);
                        itemHolder.quantityView.setAlpha(0.6f);
                        itemHolder.quantityView.setEnabled(false);
                        itemHolder.minusButton.setVisibility(View.GONE);
                        itemHolder.plusButton.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemHolder.quantityView.getLayoutParams();
                        layoutParams.weight = 1.0f;
                        itemHolder.quantityView.setLayoutParams(layoutParams);
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) itemHolder.shortlistButton.getLayoutParams();
                        layoutParams2.weight = 1.0f;
                        if (UiHelper.cachedInstance == null) {
                            UiHelper.cachedInstance = new UiHelper();
                        }
                        Preconditions.checkNotNull(UiHelper.cachedInstance);
                        // The margin is set on the shortlist button's params, which are applied
                        // on the next line.
                        layoutParams2.setMarginStart(UiHelper.dpToPx(CartAdapter.this.activity, 6));
                        itemHolder.shortlistButton.setLayoutParams(layoutParams2);
                    } else {
                        // Editable quantity: the field keeps its natural width with weight 0, and
                        // the shortlist button takes weight 0.48 with a 4dp start margin.
                        itemHolder.unitLabel.setAlpha(1.0f);
                        itemHolder.quantityView.setAlpha(1.0f);
                        itemHolder.quantityView.setEnabled(true);
                        itemHolder.minusButton.setVisibility(View.VISIBLE);
                        itemHolder.plusButton.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) itemHolder.quantityView.getLayoutParams();
                        layoutParams3.weight = 0.0f;
                        itemHolder.quantityView.setLayoutParams(layoutParams3);
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) itemHolder.shortlistButton.getLayoutParams();
                        layoutParams4.weight = 0.48f;
                        if (UiHelper.cachedInstance == null) {
                            UiHelper.cachedInstance = new UiHelper();
                        }
                        Preconditions.checkNotNull(UiHelper.cachedInstance);
                        layoutParams4.setMarginStart(UiHelper.dpToPx(CartAdapter.this.activity, 4));
                        itemHolder.shortlistButton.setLayoutParams(layoutParams4);
                    }
                    // Both settings are checked for inventory rows; "no" in either one hides the
                    // remarks button.
                    if (AppConfig.getInstance().settings.get("show_remarks_in_inventory").equalsIgnoreCase("no")) {
                        itemHolder.remarksButton.setVisibility(View.GONE);
                    } else if (AppConfig.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                        itemHolder.remarksButton.setVisibility(View.GONE);
                    } else {
                        itemHolder.remarksButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-inventory rows always get a fully visible, enabled stepper, using the
                    // same weights as the editable inventory case.
                    itemHolder.unitLabel.setAlpha(1.0f);
                    itemHolder.quantityView.setAlpha(1.0f);
                    itemHolder.quantityView.setEnabled(true);
                    itemHolder.unitLabel.setVisibility(View.VISIBLE);
                    itemHolder.quantityView.setVisibility(View.VISIBLE);
                    itemHolder.minusButton.setVisibility(View.VISIBLE);
                    itemHolder.plusButton.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) itemHolder.quantityView.getLayoutParams();
                    layoutParams5.weight = 0.0f;
                    itemHolder.quantityView.setLayoutParams(layoutParams5);
                    LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) itemHolder.shortlistButton.getLayoutParams();
                    layoutParams6.weight = 0.48f;
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    layoutParams6.setMarginStart(UiHelper.dpToPx(CartAdapter.this.activity, 4));
                    itemHolder.shortlistButton.setLayoutParams(layoutParams6);
                    if (AppConfig.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                        itemHolder.remarksButton.setVisibility(View.GONE);
                    } else {
                        itemHolder.remarksButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Same condition as the stepper check above. When it holds, the shortlist button is
            // hidden and the quantity field takes weight 0.4, which replaces any weight set
            // earlier in this bind.
            if (AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") || (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                itemHolder.shortlistButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) itemHolder.quantityView.getLayoutParams();
                layoutParams7.weight = 0.4f;
                itemHolder.quantityView.setLayoutParams(layoutParams7);
                return;
            }
            // Shortlist visible: the quantity field goes back to weight 0 so the button gets the
            // remaining space.
            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) itemHolder.quantityView.getLayoutParams();
            layoutParams8.weight = 0.0f;
            itemHolder.quantityView.setLayoutParams(layoutParams8);
            itemHolder.shortlistButton.setVisibility(View.VISIBLE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only type 15 gets the footer layout; every other type builds an item row.
        if (viewType == 15) {
            view = MapUtils.inflate(parent, 2131558531, parent, false);
            return new FooterViewHolder(view);
        }
        view = MapUtils.inflate(parent, 2131558533, parent, false);
        return new ItemViewHolder(view);
    }

    // ItemViewHolder
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Reference to the enclosing adapter kept on each holder.
         */
        public final CartAdapter adapter = CartAdapter.this;
        public final JFGridView gridView;
        public final LinearLayout rowBackground;
        public final ImageView removeButton;
        public final LinearLayout stepperLayout;
        public final ImageView checkIcon;
        public final ImageView editButton;
        public final ImageView discountIcon;
        public final TextView nameView;
        public final TextView codeView;
        public final TextView unitLabel;
        public final LinearLayout remarksButton;
        public final TextView remarksView;
        public final TextView quantityView;
        public final ImageView minusButton;
        public final ImageView plusButton;
        public final TextView shortlistButton;

        /**
         * Finds the views and sets colours and click listeners once per holder rather than per
         * bind. Settings read here, such as duplicate_product_cartwishlist and source, therefore
         * apply only to holders created after they are set.
         */
        public ItemViewHolder(View view) {
            super(view);
            this.gridView = (JFGridView) view.findViewById(2131362942);
            this.rowBackground = (LinearLayout) view.findViewById(2131363213);
            this.removeButton = (ImageView) view.findViewById(2131362826);
            this.removeButton.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
            this.removeButton.setOnClickListener(this);
            this.stepperLayout = (LinearLayout) view.findViewById(2131363301);
            this.checkIcon = (ImageView) view.findViewById(2131362932);
            this.checkIcon.setOnClickListener(this);
            ImageView duplicateIcon = (ImageView) view.findViewById(2131362833);
            TextView duplicateText = (TextView) view.findViewById(2131364263);
            duplicateText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            // The duplicate icon and its text both route to this holder's onClick only when
            // duplication is enabled; otherwise both are hidden and get no listener.
            if (AppConfig.getInstance().settings.get("duplicate_product_cartwishlist").equalsIgnoreCase("Yes")) {
                duplicateIcon.setVisibility(View.VISIBLE);
                duplicateIcon.setOnClickListener(this);
                duplicateText.setVisibility(View.VISIBLE);
                duplicateText.setOnClickListener(this);
            } else {
                duplicateIcon.setVisibility(View.GONE);
                duplicateText.setVisibility(View.GONE);
            }
            this.editButton = (ImageView) view.findViewById(2131362899);
            this.discountIcon = (ImageView) view.findViewById(2131362784);
            this.editButton.setOnClickListener(this);
            this.nameView = (TextView) view.findViewById(2131364411);
            this.codeView = (TextView) view.findViewById(2131364255);
            this.unitLabel = (TextView) view.findViewById(2131364417);
            ImageView infoIcon = (ImageView) view.findViewById(2131362834);
            this.remarksButton = (LinearLayout) view.findViewById(2131363318);
            this.remarksView = (TextView) view.findViewById(2131364434);
            if (DrawableUtils.instance == null) {
                DrawableUtils.instance = new DrawableUtils();
            }
            Preconditions.checkNotNull(DrawableUtils.instance);
            // The remarks box background is built from the cell background colour and the hairline
            // colour.
            this.remarksView.setBackground(DrawableUtils.createBorderedBox(CartAdapter.this.activity, ThemeColors.getColor("cart_cell_bg_color"), ThemeColors.getColor("cart_hairline_color")));
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            // 4dp start padding and 4dp bottom padding, with nothing at the top and end.
            int iDpToPx = UiHelper.dpToPx(CartAdapter.this.activity, 4);
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            this.remarksView.setPadding(iDpToPx, 0, 0, UiHelper.dpToPx(CartAdapter.this.activity, 4));
            TextView quantityLabel = (TextView) view.findViewById(2131364426);
            this.quantityView = (TextView) view.findViewById(2131364416);
            this.minusButton = (ImageView) view.findViewById(2131362824);
            this.plusButton = (ImageView) view.findViewById(2131362864);
            this.shortlistButton = (TextView) view.findViewById(2131364428);
            // Wishlist rows use a string resource at 12sp; other sources show "+ " plus the
            // configured shortlist label at 9sp.
            if (CartAdapter.this.source.equalsIgnoreCase("temp_wishlist")) {
                this.shortlistButton.setText(2131951731);
                this.shortlistButton.setTextSize(2, 12.0f);
            } else {
                this.shortlistButton.setText("+ " + AppConfig.getInstance().settings.get("shortlist_label"));
                this.shortlistButton.setTextSize(2, 9.0f);
            }
            this.nameView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.codeView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.shortlistButton.setTextColor(StringHelper.resolveColor(quantityLabel, ThemeColors.getColor("cart_cell_fg_color"), "cart_cell_fg_color", this.unitLabel, "cart_cell_fg_color"));
            infoIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
            this.quantityView.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
            if (DrawableUtils.instance == null) {
                DrawableUtils.instance = new DrawableUtils();
            }
            Preconditions.checkNotNull(DrawableUtils.instance);
            int color = ThemeColors.getColor("matrix_fsv_textfield_border_color");
            int color2 = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            int iDpToPx2 = UiHelper.dpToPx(CartAdapter.this.activity, 2);
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Preconditions.checkNotNull(UiHelper.cachedInstance);
            // The quantity field gets a stroked box built from the textfield border and background
            // colours and two sizes, 2dp and 1dp, converted for this activity.
            this.quantityView.setBackground(DrawableUtils.createStrokedBox(CartAdapter.this.activity, color, color2, iDpToPx2, UiHelper.dpToPx(CartAdapter.this.activity, 1)));
            this.plusButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            this.minusButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            this.plusButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            this.minusButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            this.shortlistButton.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_fg_color"), PorterDuff.Mode.SRC_IN);
            this.remarksButton.setOnClickListener(this);
            this.minusButton.setOnClickListener(this);
            this.plusButton.setOnClickListener(this);
            this.shortlistButton.setOnClickListener(this);
            // Tapping the quantity text opens an input sheet through a separate listener instead
            // of this holder's onClick.
            this.quantityView.setOnClickListener(new QuantityClickListener(this));
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int i;
            // The item is looked up by the holder's current position. NO_POSITION (-1) during a
            // layout change means there is no item, so the tap is ignored.
            int bindingAdapterPosition = getBindingAdapterPosition();
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Fetched before the id checks, so every branch acts on the same item.
            CartItem item = CartAdapter.this.items.get(bindingAdapterPosition);
            int id = view.getId();
            int i2 = 0;
            // Minus button. The lowest allowed value is 1 when allow_lessthan_moq is "Yes", and
            // the item's minimum order quantity otherwise.
            if (id == 2131362824) {
                // A non-numeric field falls back to 1 on the next lines.
                int i3 = Integer.MIN_VALUE;
                try {
                    i3 = Integer.parseInt(this.quantityView.getText().toString());
                    i = i3;
                } catch (Exception e) {
                    e.printStackTrace();
                    i = 1;
                }
                try {
                    // A non-numeric minimum leaves the floor at 0.
                    i2 = Integer.parseInt(CartAdapter.this.items.get(getBindingAdapterPosition()).minOrderQuantity);
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
                // Decrements only above the floor, e.g. 5 with minimum 3 gives 4, but 3 stays 3.
                if (i > (AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes") ? 1 : i2)) {
                    i--;
                }
                // If the value did not change, nothing is written or reported. After a parse
                // failure i3 keeps MIN_VALUE, so the fallback value 1 is always written back to
                // the field.
                if (i3 != i) {
                    this.quantityView.setText("" + i);
                    if (CartAdapter.this.listener != null) {
                        bindingAdapterPosition = getBindingAdapterPosition();
                        ((CartUpdateDispatcher) CartAdapter.this.listener).scheduleUpdate(item, i);
                        return;
                    }
                    return;
                }
                return;
            }
            // Plus button; unreadable text counts as 1, so the next value is 2.
            if (id == 2131362864) {
                try {
                    i2 = Integer.parseInt(this.quantityView.getText().toString());
                } catch (Exception e3) {
                    e3.printStackTrace();
                    i2 = 1;
                }
                int i4 = i2 + 1;
                // A maximum of 0 or less means no cap. Otherwise the value is clamped, e.g. 10
                // with max 10 stays 10.
                int i5 = Integer.parseInt(item.maxOrderQuantity);
                if (i5 > 0 && i4 > i5) {
                    i4 = i5;
                }
                // An unchanged value, such as one already at the cap, is not written or reported.
                if (this.quantityView.getText().toString().equalsIgnoreCase("" + i4)) {
                    return;
                }
                this.quantityView.setText("" + i4);
                if (CartAdapter.this.listener != null) {
                    bindingAdapterPosition = getBindingAdapterPosition();
                    ((CartUpdateDispatcher) CartAdapter.this.listener).scheduleUpdate(item, i4);
                    return;
                }
                return;
            }
            // The shortlist button's id skips this block and falls through to the transfer request
            // at the end of the method.
            if (id != 2131364428) {
                // Remove button: asks for confirmation in a dialog. CartDeleteListener receives
                // the item and its position and acts on the buttons.
                if (id == 2131362826) {
                    if (CartAdapter.this.listener != null) {
                        int bindingAdapterPosition2 = getBindingAdapterPosition();
                        CartUpdateDispatcher cartUpdateDispatcher = (CartUpdateDispatcher) CartAdapter.this.listener;
                        CartFragment cartShortlistProductFragment = cartUpdateDispatcher.fragment;
                        String str;
                        // The dialog text names the item by the same code choice the row uses for
                        // its code view.
                        if (AppConfig.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                            str = cartShortlistProductFragment.getString(2131951768) + " " + item.mfgCode + " " + cartShortlistProductFragment.getString(2131952266);
                        } else {
                            str = cartShortlistProductFragment.getString(2131951768) + " " + item.searchItemCode + " " + cartShortlistProductFragment.getString(2131952266);
                        }
                        // In the cart table the message ends with a fixed string. In any other
                        // table it ends with the shortlist label followed by "?".
                        String str2 = cartShortlistProductFragment.table.equalsIgnoreCase("temp_cart")
                                ? StringHelper.builderOf(str, " ").append(cartShortlistProductFragment.getString(2131951822)).toString()
                                : SwitchCallback.appendPair(StringHelper.builderOf(str, " "), AppConfig.getInstance().settings.get("shortlist_label"), "?");
                        AlertBuilder alertBuilderCreate = AlertBuilder.create(cartShortlistProductFragment.getActivity());
                        alertBuilderCreate.setMessage(cartShortlistProductFragment.getString(2131951622), true);
                        alertBuilderCreate.setSubtitle(str2, true);
                        alertBuilderCreate.setPositiveButton(cartShortlistProductFragment.getString(2131951677));
                        alertBuilderCreate.setNegativeButton(cartShortlistProductFragment.getString(2131951647), true);
                        alertBuilderCreate.showCloseButton = Boolean.FALSE;
                        alertBuilderCreate.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                        alertBuilderCreate.iconType = 4;
                        alertBuilderCreate.buttonListener = new CartDeleteListener(cartShortlistProductFragment, item, bindingAdapterPosition2);
                        alertBuilderCreate.show();
                        return;
                    }
                    return;
                }
                // Remarks button: opens a dialog prefilled with the current remarks, with the
                // keyboard raised on the text field.
                if (id == 2131363318) {
                    if (CartAdapter.this.listener != null) {
                        getBindingAdapterPosition();
                        CartUpdateDispatcher cartUpdateDispatcher2 = (CartUpdateDispatcher) CartAdapter.this.listener;
                        if (item != null) {
                            CartFragment cartShortlistProductFragment2 = cartUpdateDispatcher2.fragment;
                            View viewInflate = cartShortlistProductFragment2.getLayoutInflater().inflate(2131558557, (ViewGroup) null, false);
                            AlertDialog.Builder builderView = new AlertDialog.Builder(cartShortlistProductFragment2.getActivity()).setView(viewInflate);
                            builderView.create();
                            AlertDialog alertDialogShow = builderView.show();
                            if (UiHelper.cachedInstance == null) {
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            Preconditions.checkNotNull(UiHelper.cachedInstance);
                            // On tablets the dialog is 500dp wide and wraps its content in height
                            // (-2 is WRAP_CONTENT).
                            if (UiHelper.isTabletActivity(cartShortlistProductFragment2.getActivity())) {
                                Window window = alertDialogShow.getWindow();
                                if (UiHelper.cachedInstance == null) {
                                    UiHelper.cachedInstance = new UiHelper();
                                }
                                Preconditions.checkNotNull(UiHelper.cachedInstance);
                                window.setLayout(UiHelper.dpToPx(cartShortlistProductFragment2.getActivity(), 500), -2);
                            }
                            alertDialogShow.getWindow().setSoftInputMode(37);
                            TextView textView = (TextView) viewInflate.findViewById(2131363989);
                            ImageView imageView = (ImageView) viewInflate.findViewById(2131362779);
                            Button button = (Button) viewInflate.findViewById(2131362106);
                            Button button2 = (Button) viewInflate.findViewById(2131362152);
                            EditText editText = (EditText) viewInflate.findViewById(2131362400);
                            editText.setText(item.remarks);
                            editText.setOnFocusChangeListener(new FocusKeyboardListener(cartShortlistProductFragment2, editText));
                            editText.requestFocus();
                            textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                            textView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                            imageView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                            imageView.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
                            // The close icon and the cancel button both dismiss the dialog; only
                            // the save button passes the edited text on to RemarkClickListener.
                            imageView.setOnClickListener(new AlertDismissClickListener(alertDialogShow));
                            button.setOnClickListener(new CancelDismissClickListener(alertDialogShow));
                            button2.setOnClickListener(new RemarkClickListener(cartShortlistProductFragment2, item, editText, alertDialogShow));
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Product image: opens the full-screen editor for this cart entry, passing its
                // position so the result can update the right row.
                if (id == 2131362899) {
                    if (CartAdapter.this.listener != null) {
                        int bindingAdapterPosition4 = getBindingAdapterPosition();
                        CartUpdateDispatcher cartUpdateDispatcher3 = (CartUpdateDispatcher) CartAdapter.this.listener;
                        // Param names lose every "_param" occurrence, e.g. "metal_param" becomes
                        // "metal".
                        ArrayList arrayList = new ArrayList<>();
                        if (item.paramNames != null) {
                            for (String paramName : item.paramNames) {
                                arrayList.add(paramName.replace("_param", ""));
                            }
                        }
                        CartFragment cartShortlistProductFragment3 = cartUpdateDispatcher3.fragment;
                        // The editor's button label follows the fragment's table: "temp_cart"
                        // gives "UPDATE CART", any other table gives "UPDATE SHORTLIST".
                        String buttonTitle = cartShortlistProductFragment3.table.equalsIgnoreCase("temp_cart") ? "UPDATE CART" : "UPDATE SHORTLIST";
                        FragmentActivity fragmentActivity = cartShortlistProductFragment3.getActivity();
                        // The full-screen title comes from the field named by fsv_navigation_title
                        String titleSetting = AppConfig.getInstance().settings.get("fsv_navigation_title");
                        // A setting outside the three names, or none at all, falls back to
                        // item.title; a null result becomes "" before the call.
                        String title;
                        if ("product_name".equals(titleSetting)) {
                            title = item.productName;
                        } else if ("search_item_code".equals(titleSetting)) {
                            title = item.searchItemCode;
                        } else if ("mfg_code".equals(titleSetting)) {
                            title = item.mfgCode;
                        } else {
                            title = item.title;
                        }
                        if (title == null) {
                            title = "";
                        }
                        FullScreenActivity.openUpdateCart(fragmentActivity, title, item.masterId, item.whichMaster, item.checkboxes, item.defaultSelections, arrayList, item.id, bindingAdapterPosition4, buttonTitle);
                        return;
                    }
                    return;
                }
                // The duplicate icon and its label share one action: a DuplicateProduct request
                // whose result goes to DuplicateProductCallback.
                if ((id == 2131362833 || id == 2131364263) && CartAdapter.this.listener != null) {
                    getBindingAdapterPosition();
                    CartUpdateDispatcher cartUpdateDispatcher5 = (CartUpdateDispatcher) CartAdapter.this.listener;
                    String str4 = item.id;
                    DuplicateProductCallback duplicateProductCallback = new DuplicateProductCallback(cartUpdateDispatcher5, item);
                    StringBuilder builder = new StringBuilder();
                    CartFragment cartShortlistProductFragment5 = cartUpdateDispatcher5.fragment;
                    // The endpoint URL is the fragment's base URL and API path with the method
                    // name, joined by SwitchCallback.appendPair.
                    String url = SwitchCallback.appendPair(builder.append(cartShortlistProductFragment5.apiConfig.baseUrl), cartShortlistProductFragment5.apiConfig.path, "Cart/DuplicateProduct");
                    // The request identifies the row by cart id and sends the user, table,
                    // company, session and the fragment's grouping type.
                    HashMap map = MapUtils.mapOf("id", str4);
                    map.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                    map.put("table", cartShortlistProductFragment5.table);
                    map.put("company_code", CompanyCodeProvider.getCompanyCode());
                    map.put("session_id", AppConfig.getInstance().sessionId);
                    map.put("type", cartShortlistProductFragment5.groupByType);
                    ApiClient.request(cartShortlistProductFragment5.getActivity(), url, map, true, "Cart", "DuplicateProduct", duplicateProductCallback);
                }
                return;
            }
            // Shortlist button: moves the item to the other list with a TransferProduct request.
            // AddToCartCallback receives the item and its position.
            if (CartAdapter.this.listener != null) {
                int bindingAdapterPosition5 = getBindingAdapterPosition();
                CartUpdateDispatcher cartUpdateDispatcher4 = (CartUpdateDispatcher) CartAdapter.this.listener;
                String str3 = item.id;
                AddToCartCallback addToCartCallback = new AddToCartCallback(cartUpdateDispatcher4, item, bindingAdapterPosition5);
                StringBuilder builder = new StringBuilder();
                CartFragment cartShortlistProductFragment4 = cartUpdateDispatcher4.fragment;
                String url = SwitchCallback.appendPair(builder.append(cartShortlistProductFragment4.apiConfig.baseUrl), cartShortlistProductFragment4.apiConfig.path, "Cart/TransferProduct");
                HashMap map = MapUtils.mapOf("id", str3);
                map.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                map.put("table_from", cartShortlistProductFragment4.table);
                // The wishlist table moves items to the cart; every other table moves items to the
                // wishlist.
                if (cartShortlistProductFragment4.table.equalsIgnoreCase("temp_wishlist")) {
                    map.put("table_to", "temp_cart");
                } else {
                    map.put("table_to", "temp_wishlist");
                }
                map.put("company_code", CompanyCodeProvider.getCompanyCode());
                map.put("session_id", AppConfig.getInstance().sessionId);
                map.put("type", cartShortlistProductFragment4.groupByType);
                ApiClient.request(cartShortlistProductFragment4.getActivity(), url, map, true, "Cart", "TransferProduct", addToCartCallback);
            }
        }
    }

    // FooterViewHolder
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The footer's only bound view; onBindViewHolder sets and tints its background.
         */
        public final LinearLayout container;

        public FooterViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(2131363228);
        }
    }

    // Opens the quantity input sheet for a cart row
    public final class QuantityClickListener implements View.OnClickListener {
        /**
         * The row whose quantity field was tapped; its position is resolved again when the sheet
         * is submitted.
         */
        public final ItemViewHolder holder;

        public QuantityClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            ItemViewHolder itemHolder = this.holder;
            InputSheetBuilder inputSheet = InputSheetBuilder.create(CartAdapter.this.activity);
            // The sheet opens with the field's current text, so a cancel or an unchanged submit
            // keeps the shown quantity.
            inputSheet.initialText = itemHolder.quantityView.getText().toString();
            inputSheet.inputType = 1;
            inputSheet.listener = new QuantityEnteredListener(this);
            inputSheet.show();
        }
    }

    // Applies the quantity typed in the input sheet and reports it to the listener
    public final class QuantityEnteredListener implements InputSheetBuilder.SubmitListener {
        public final QuantityClickListener clickListener;

        public QuantityEnteredListener(QuantityClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void onSubmit(String text) {
            QuantityClickListener quantityClickListener = this.clickListener;
            // The field is updated even when there is no listener. With a listener, the item is
            // looked up by the holder's current position when the sheet is submitted, not when it
            // was opened.
            quantityClickListener.holder.quantityView.setText(text);
            ItemViewHolder itemHolder = quantityClickListener.holder;
            if (CartAdapter.this.listener != null) {
                CartItem item = CartAdapter.this.items.get(itemHolder.getBindingAdapterPosition());
                CartActionListener actionListener = CartAdapter.this.listener;
                itemHolder.getBindingAdapterPosition();
                // The typed text is passed through InputUtils.normalize before parsing, and the
                // parsed number goes to scheduleUpdate.
                int quantity = Integer.parseInt(InputUtils.normalize(itemHolder.quantityView.getText().toString()));
                ((CartUpdateDispatcher) actionListener).scheduleUpdate(item, quantity);
            }
        }
    }
}
