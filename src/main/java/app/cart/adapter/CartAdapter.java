/*
 * A RecyclerView adapter that shows a flat list of SelectionState rows as group header rows, blank
 * placeholder rows or editable cart item cells, picking the layout from each row's isLoading and
 * isSaved flags. Each bind reads display rules from AppConfig settings and UserSession, and theme
 * colours from ThemeColors. User actions (header taps, quantity steppers, typed quantities and
 * icon taps) update the text on screen and pass the row position, any new value and the model to
 * the FieldActionListener. Header taps also flip isEdited on header rows in the shared items list.
 * The fields source, items and activity must be set before cells are created or tapped; context is
 * taken from the parent in onCreateViewHolder.
 */
package app.cart.adapter;

import app.ui.UiHelper;
import app.ui.DrawableUtils;
import app.ui.UserSession;
import app.ui.AppConfig;

import app.text.StringHelper;

import app.theme.ThemeColors;

import app.theme.InputSheetBuilder;


import app.diamond.QuantityInputFilter;

import app.format.NumberFormatter;

import app.util.MapUtils;

import app.totals.CartTotals;

import app.text.StringUtils;

import app.callbacks2.FieldActionListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.common.models.Collection2;
import com.evravan.jewelflowpro.common.models.SelectionState;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import java.util.ArrayList;

/**
 * Keeps no copy of the rows. items is the caller's list and is read by position on every bind and
 * click, so the caller must notify the adapter after changing it, as RecyclerView requires.
 */
public final class CartAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; only their
     * distinctness matters. VIEW_TYPE_PENDING is mapped to a placeholder layout in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_SUMMARY = 10;
    private static final int VIEW_TYPE_HIDDEN = 15;
    private static final int VIEW_TYPE_ITEM = 20;
    private static final int VIEW_TYPE_PENDING = 25;

    /**
     * Read once in each CartItemHolder constructor. temp_wishlist (any case) gives the shortlist
     * button the wishlist string at 12sp; any other value gives a plus sign and the configured
     * shortlist_label at 9sp. It must be non-null before the first item cell is created, and
     * changing it later does not relabel cells that already exist.
     */
    public String source;
    /**
     * Overwritten from the parent in every onCreateViewHolder call. Holders use it for inflating,
     * for Glide and for dp conversion. It is null until the first holder is created.
     */
    public Context context;
    /**
     * Host used to create the input sheets opened by tapping the quantity and set-quantity fields.
     */
    public Activity activity;
    /**
     * Rows in display order. The item count, binding and every click handler index into it, and
     * the header click handler changes isEdited on its elements in place.
     */
    public ArrayList<SelectionState> items;
    /**
     * Receives every user action. Each call site checks for null, so with no listener a tap
     * changes only the on-screen text.
     */
    public FieldActionListener listener;

    @Override
    public int getItemCount() {
        // items must be assigned before the adapter is attached, because the count is read
        // straight from the list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SelectionState model = items.get(position);

        // isLoading is tested first, so a row with both isLoading and isSaved renders as a header.
        // A row with neither flag becomes an item cell.
        if (model.isLoading) {
            return VIEW_TYPE_SUMMARY;
        } else if (model.isSaved) {
            return VIEW_TYPE_HIDDEN;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class that onCreateViewHolder built. A PlaceholderHolder
        // matches none of the branches and is left as inflated.
        if (holder instanceof SummaryHolder) {
            SummaryHolder summaryHolder = (SummaryHolder) holder;
            SelectionState model = items.get(summaryHolder.getBindingAdapterPosition());
            Collection2 collection = model.collection;

            summaryHolder.title.setText(collection.code);

            summaryHolder.weightText.setVisibility(View.VISIBLE);
            summaryHolder.setsLabel.setVisibility(View.VISIBLE);

            // The weight line formats collection.id with the decimal count from the
            // gwt_decimal_count setting and appends gms. The sets line defaults to collection.type
            // with pcs.
            summaryHolder.weightText.setText(NumberFormatter.format(collection.id, AppConfig.getInstance().settings.get("gwt_decimal_count")) + " gms");
            summaryHolder.setsText.setText(collection.type + " pcs");

            // This setting is dereferenced without a check, so the key must be present. Only Yes,
            // compared case-insensitively, switches to grouped labels.
            String grouped = AppConfig.getInstance().settings.get("show_set_and_pcs_in_cart_grouped");

            // In grouped mode the sets line is rewritten to end in Sets and the pieces line is
            // filled from status. Otherwise piecesText keeps its old text, but SummaryHolder has
            // already hidden it under the same setting.
            if (grouped.equalsIgnoreCase("Yes")) {
                summaryHolder.piecesText.setText(collection.status + " Pcs");
                summaryHolder.setsText.setText(collection.type + " Sets");
            }

            // The hairline and the wastage text are hidden or shown together. The wastage text is
            // still filled below, so an empty notes gives a hidden "% W".
            if (collection.notes.isEmpty()) {
                summaryHolder.hairlineText.setVisibility(View.GONE);
                summaryHolder.wastageText.setVisibility(View.GONE);
            } else {
                summaryHolder.hairlineText.setVisibility(View.VISIBLE);
                summaryHolder.wastageText.setVisibility(View.VISIBLE);
            }

            summaryHolder.wastageText.setText(collection.notes + "% W");

            // isEdited marks an expanded group, and the arrow turns 180 degrees for it. The header
            // click handler toggles this flag; the rotation only changes when the row is bound
            // again.
            if (model.isEdited) {
                summaryHolder.expandIcon.setRotation(180f);
            } else {
                summaryHolder.expandIcon.setRotation(0f);
            }

        } else if (holder instanceof UnsupportedHolder) {
            throw null;
        } else if (holder instanceof CartItemHolder) {
            CartItemHolder itemHolder = (CartItemHolder) holder;
            SelectionState model = items.get(itemHolder.getBindingAdapterPosition());
            Collection2.Product product = model.product;

            // Resets the default pair for a recycled cell. The branch that hides the stepper sets
            // the same pair again.
            itemHolder.productImage.setVisibility(View.GONE);
            itemHolder.editIcon.setVisibility(View.VISIBLE);

            // The image URL joins the cdn setting, then cut, then clarity, with no separators: cdn
            // "a/", cut "b" and clarity "c.jpg" give "a/bc.jpg". Glide shows the no-image drawable
            // while loading and on failure, and loading into the same ImageView replaces any
            // earlier request from a previous row.
            String imgUrl = AppConfig.getInstance().settings.get("cdn") + product.cut + product.clarity;
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.icon_no_img)
                    .error(R.drawable.icon_no_img)
                    .into(itemHolder.thumbnail);

            // The badge shows only when the session value show_wastage is 1 and the first
            // attachment has both gradient colours. Only the first attachment is read. Every other
            // case hides the icon, which also clears a badge left by a previous row.
            String s = UserSession.getValue("show_wastage");
            boolean rawLoc = s.equalsIgnoreCase("1");

            if (rawLoc) {
                ArrayList<CartItem.LabourBadge> la = product.attachments;
                if (la != null && la.size() > 0) {
                    CartItem.LabourBadge lb = la.get(0);
                    if (lb.primaryColor == null || lb.primaryColor.isEmpty() || lb.secondaryColor == null || lb.secondaryColor.isEmpty()) {
                        itemHolder.wastageIcon.setVisibility(View.GONE);
                    } else {
                        itemHolder.wastageIcon.setImageDrawable(
                                DrawableUtils.getInstance().createGradient(
                                        ThemeColors.getColor(lb.primaryColor),
                                        ThemeColors.getColor(lb.secondaryColor)));
                        itemHolder.wastageIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemHolder.wastageIcon.setVisibility(View.GONE);
                }
            } else {
                itemHolder.wastageIcon.setVisibility(View.GONE);
            }

            // The size field fills the product name line. Afterwards,
            // show_product_name_in_cart_wishlist set to No hides the line whatever its content.
            if (product.size != null && !product.size.isEmpty()) {
                itemHolder.productNameText.setVisibility(View.VISIBLE);
                itemHolder.productNameText.setText(product.size);
            } else {
                itemHolder.productNameText.setVisibility(View.GONE);
            }

            s = AppConfig.getInstance().settings.get("show_product_name_in_cart_wishlist");
            if (s.equalsIgnoreCase("No")) {
                itemHolder.productNameText.setVisibility(View.GONE);
            }

            // This setting picks the product field for the code line: mfg_code shows color, and
            // any other value shows weight. If the chosen field is null or empty, the line is
            // hidden.
            s = AppConfig.getInstance().settings.get("cart_grouped_code_based_on");
            if (s.equalsIgnoreCase("mfg_code")) {
                if (product.color != null && !product.color.isEmpty()) {
                    itemHolder.mfgCodeText.setVisibility(View.VISIBLE);
                    itemHolder.mfgCodeText.setText(product.color);
                } else {
                    itemHolder.mfgCodeText.setVisibility(View.GONE);
                }
            } else {
                if (product.weight != null && !product.weight.isEmpty()) {
                    itemHolder.mfgCodeText.setVisibility(View.VISIBLE);
                    itemHolder.mfgCodeText.setText(product.weight);
                } else {
                    itemHolder.mfgCodeText.setVisibility(View.GONE);
                }
            }

            // The grid is emptied and laid out again before sections are added, so a recycled cell
            // never keeps the previous product's options.
            itemHolder.optionsGrid.items.clear();
            itemHolder.optionsGrid.arrangeItems();

            // i is each cell's index in the grid and is also passed to ProductPairClickListener,
            // so it stays in step with the order of product.sections.
            int i = 0;
            for (Collection2.Section section : product.sections) {
                itemHolder.optionsGrid.setColCount(2);

                // Each section inflates a new cell; cells are not reused between binds. All three
                // texts and the arrow get the cart foreground colour first, and a status section
                // may override that colour below.
                View cell = View.inflate(context, R.layout.jf_cell_cart_col5_3l, null);
                LinearLayout container = cell.findViewById(R.id.tile_presence_container);
                TextView labelText = cell.findViewById(R.id.text_label);
                TextView valueText = cell.findViewById(R.id.text_value);
                ImageView arrowIcon = cell.findViewById(R.id.icon_extra);
                ImageView checkIcon = cell.findViewById(R.id.icon_selection);

                container.setVisibility(View.VISIBLE);
                labelText.setText(section.id + ": ");
                labelText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                valueText.setText(section.title);
                valueText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                arrowIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));

                // A section with no title hides both texts and shows only its container. A titled
                // section of kind subproduct_checkboxes_param shows the check icon in place of the
                // label.
                if (section.title == null || section.title.isEmpty()) {
                    labelText.setVisibility(View.GONE);
                    valueText.setVisibility(View.GONE);
                } else {
                    if (section.kind.equalsIgnoreCase("subproduct_checkboxes_param")) {
                        labelText.setVisibility(View.GONE);
                        checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        labelText.setVisibility(View.VISIBLE);
                        checkIcon.setVisibility(View.GONE);
                    }
                    valueText.setVisibility(View.VISIBLE);
                }

                // A status section with no title keeps the colour set above. Only the three listed
                // statuses keep the normal colour; anything else is shown in red.
                if (section.kind.equalsIgnoreCase("status_param") && section.title != null) {
                    // Predefined status bindings specific to cart display
                    if (section.title.equalsIgnoreCase("Ready Stock") || section.title.equalsIgnoreCase("On-Order")|| section.title.equalsIgnoreCase("On Order")) {
                        valueText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                    } else {
                        valueText.setTextColor(Color.RED);
                    }
                }

                // The arrow appears only for two or more tags; null, empty or a single tag hides
                // it.
                ArrayList<String> s2 = section.tags;
                if (s2 != null && s2.size() > 1) {
                    arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setVisibility(View.GONE);
                }

                // Passes 2 rather than 1 to addChildView when the section label is b in any case.
                // label must be non-null.
                itemHolder.optionsGrid.addChildView(cell, i, section.label.equalsIgnoreCase("b") ? 2 : 1);
                cell.setOnClickListener(new ProductPairClickListener(itemHolder, i));
                i++;
            }

            // The price field fills the remarks box. A blank or whitespace-only value shows the
            // text_n_a string at 30% opacity, and a real value restores full opacity.
            s = product.price;
            if (s.trim().equalsIgnoreCase("")) {
                itemHolder.remarksText.setText(context.getString(R.string.text_n_a));
                itemHolder.remarksText.setAlpha(0.3f);
            } else {
                itemHolder.remarksText.setText(s);
                itemHolder.remarksText.setAlpha(1f);
            }

            itemHolder.remarksText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            // quantity and reservedQuantity must be integer strings, since they are parsed without
            // a guard. blFlag is true only when the reserve is above zero. setFilters replaces any
            // filter left on the recycled field.
            boolean blFlag = Integer.parseInt(product.reservedQuantity) > 0;

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new QuantityInputFilter(
                    Integer.parseInt(product.quantity),
                    Integer.parseInt(product.reservedQuantity),
                    blFlag);
            itemHolder.quantityText.setFilters(filterArray);
            // The field is filled from product.imageUrl after the filter is installed, so
            // TextView.setText runs this value through the new filter too.
            itemHolder.quantityText.setText(product.imageUrl);

            // Label choice: remark 1, or the grouped set/pcs display, gives Set:. Otherwise
            // allow_lessthan_moq Yes gives Pcs:, and anything else gives Qty:. For example, remark
            // 0, grouped No and allow Yes give Pcs:.
            if (product.remark.equals("1")) {
                itemHolder.setLabel.setText("Set:");
            } else {
                if (AppConfig.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                    itemHolder.setLabel.setText("Set:");
                } else {
                    if (AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes")) {
                        itemHolder.setLabel.setText("Pcs:");
                    } else {
                        itemHolder.setLabel.setText("Qty:");
                    }
                }
            }

            // With the stepper turned off, the quantity controls are INVISIBLE (keeping their
            // space) when the shortlist condition holds, and GONE otherwise. The condition is:
            // enable_shortlist is not no, and either enable_shortlist or show_named_wishlist_app
            // fails StringUtils.equals against Yes. So Yes/Yes gives GONE and Yes/No gives
            // INVISIBLE.
            if (AppConfig.getInstance().settings.get("show_quantity_stepper_in_cart_wishlist").equalsIgnoreCase("No")) {
                if (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("No") &&
                        (!StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) ||
                                !StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                    itemHolder.setLabel.setVisibility(View.INVISIBLE);
                    itemHolder.quantityText.setVisibility(View.INVISIBLE);
                    itemHolder.plusButton.setVisibility(View.INVISIBLE);
                    itemHolder.minusButton.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.setLabel.setVisibility(View.GONE);
                    itemHolder.quantityText.setVisibility(View.GONE);
                    itemHolder.plusButton.setVisibility(View.GONE);
                    itemHolder.minusButton.setVisibility(View.GONE);
                }
                itemHolder.editIcon.setVisibility(View.VISIBLE);
                itemHolder.productImage.setVisibility(View.GONE);
            } else {
                itemHolder.minusContainer.setVisibility(View.VISIBLE);
                // With the stepper on, inventory_master rows follow show_qty_stepper_in_inventory,
                // while every other row gets a fully enabled stepper.
                if (product.name.equalsIgnoreCase("inventory_master")) {
                    // Read-only inventory quantity: the field is dimmed and disabled, so a tap
                    // does not open the input sheet. The buttons are removed, and the field and
                    // shortlist label each get weight 1 so they share the row.
                    if (AppConfig.getInstance().settings.get("show_qty_stepper_in_inventory").equalsIgnoreCase("no")) {
                        itemHolder.setLabel.setAlpha(0.6f);
                        itemHolder.quantityText.setAlpha(0.6f);
                        itemHolder.quantityText.setEnabled(false);
                        itemHolder.plusButton.setVisibility(View.GONE);
                        itemHolder.minusButton.setVisibility(View.GONE);

                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemHolder.quantityText.getLayoutParams();
                        p.weight = 1f;
                        itemHolder.quantityText.setLayoutParams(p);

                        LinearLayout.LayoutParams shortlistParams = (LinearLayout.LayoutParams) itemHolder.shortlistLabel.getLayoutParams();
                        shortlistParams.weight = 1f;
                        shortlistParams.setMarginStart(UiHelper.getInstance().dpToPx(context, 6));
                        itemHolder.shortlistLabel.setLayoutParams(shortlistParams);
                    } else {
                        // Each layout change is undone explicitly here, because this holder may
                        // last have been bound to a read-only inventory row.
                        itemHolder.setLabel.setAlpha(1.0f);
                        itemHolder.quantityText.setAlpha(1.0f);
                        itemHolder.quantityText.setEnabled(true);
                        itemHolder.plusButton.setVisibility(View.VISIBLE);
                        itemHolder.minusButton.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemHolder.quantityText.getLayoutParams();
                        p.weight = 0f;
                        itemHolder.quantityText.setLayoutParams(p);

                        p = (LinearLayout.LayoutParams) itemHolder.shortlistLabel.getLayoutParams();
                        p.weight = 0.48f;
                        p.setMarginStart(UiHelper.getInstance().dpToPx(context, 4));
                        itemHolder.shortlistLabel.setLayoutParams(p);
                    }

                    // For inventory rows, the remarks row shows only if both
                    // show_remarks_in_inventory and show_remarks_in_cart_wishlist are something
                    // other than no.
                    if (AppConfig.getInstance().settings.get("show_remarks_in_inventory").equalsIgnoreCase("no")) {
                        itemHolder.remarksRow.setVisibility(View.GONE);
                    } else {
                        if (AppConfig.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                            itemHolder.remarksRow.setVisibility(View.GONE);
                        } else {
                            itemHolder.remarksRow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Restores every property the other branches change (alpha, enabled state,
                    // visibility and weights), so a recycled cell from any other configuration
                    // comes back to the full stepper layout.
                    itemHolder.setLabel.setAlpha(1.0f);
                    itemHolder.quantityText.setAlpha(1.0f);
                    itemHolder.quantityText.setEnabled(true);
                    itemHolder.setLabel.setVisibility(View.VISIBLE);
                    itemHolder.quantityText.setVisibility(View.VISIBLE);
                    itemHolder.plusButton.setVisibility(View.VISIBLE);
                    itemHolder.minusButton.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemHolder.quantityText.getLayoutParams();
                    p.weight = 0f;
                    itemHolder.quantityText.setLayoutParams(p);

                    p = (LinearLayout.LayoutParams) itemHolder.shortlistLabel.getLayoutParams();
                    p.weight = 0.48f;
                    p.setMarginStart(UiHelper.getInstance().dpToPx(context, 4));
                    itemHolder.shortlistLabel.setLayoutParams(p);

                    if (AppConfig.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                        itemHolder.remarksRow.setVisibility(View.GONE);
                    } else {
                        itemHolder.remarksRow.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Same shortlist condition as above. When it holds, the shortlist label shows and the
            // quantity field gets weight 0; otherwise the label is removed and the field gets
            // weight 0.4. This runs after the stepper branches, so its weight replaces the one
            // they set, including the 1 given to read-only inventory fields.
            if (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") &&
                    (!StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) ||
                            !StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {

                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemHolder.quantityText.getLayoutParams();
                p.weight = 0f;
                itemHolder.quantityText.setLayoutParams(p);

                itemHolder.shortlistLabel.setVisibility(View.VISIBLE);
            } else {
                itemHolder.shortlistLabel.setVisibility(View.GONE);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemHolder.quantityText.getLayoutParams();
                p.weight = 0.4f;
                itemHolder.quantityText.setLayoutParams(p);
            }

            // Rows with remark 1 also show the set-quantity box, filled from shape, enabled and
            // given weight 1. Other rows hide the whole box.
            if (product.remark.equals("1")) {
                itemHolder.shortlistContainer.setVisibility(View.VISIBLE);
                itemHolder.setQuantityText.setEnabled(true);
                itemHolder.setQuantityText.setText(product.shape);

                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemHolder.setQuantityText.getLayoutParams();
                p.weight = 1f;
                itemHolder.setQuantityText.setLayoutParams(p);
            } else {
                itemHolder.shortlistContainer.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is refreshed before any holder is built, because the CartItemHolder constructor
        // reads it for backgrounds and dp conversion.
        context = parent.getContext();
        if (viewType == VIEW_TYPE_SUMMARY) {
            View view = MapUtils.inflate(parent, R.layout.jf_section_cart_list_header, parent, false);
            return new SummaryHolder(view);
        }

        // Hidden rows and VIEW_TYPE_PENDING both use PlaceholderHolder, with different layouts,
        // and receive no data when bound.
        if (viewType == VIEW_TYPE_HIDDEN) {
            View view = MapUtils.inflate(parent, R.layout.jf_pos_invisible_d, parent, false);
            return new PlaceholderHolder(view);
        }

        if (viewType == VIEW_TYPE_PENDING) {
            View view = MapUtils.inflate(parent, R.layout.jf_setup_card_removed_inflater, parent, false);
            return new PlaceholderHolder(view);
        }

        // Any other type, including VIEW_TYPE_ITEM, gets a cart item cell.
        View view = MapUtils.inflate(parent, R.layout.jf_cart_cell, parent, false);
        return new CartItemHolder(view);
    }


    public final class UnsupportedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static final int unknownViewType = 0;

        protected UnsupportedHolder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
            throw null;
        }
    }


    /**
     * Built once per cell and then reused across rows. The constructor looks up views, applies
     * theme colours and settings-based visibility, and registers this holder as the click
     * listener; per-row content is set later in onBindViewHolder.
     */
    public final class CartItemHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final CartAdapter adapter = CartAdapter.this;
        public final JFGridView optionsGrid;
        public final ImageView editIcon;
        public final ImageView wastageIcon;
        public final ImageView productImage;
        public final ImageView thumbnail;
        public final TextView productNameText;
        public final TextView mfgCodeText;
        public final TextView setLabel;
        public final TextView remarksText;
        public final TextView shortlistLabel;
        public final TextView quantityText;
        public final TextView setQuantityText;
        public final ImageView plusButton;
        public final ImageView minusButton;
        public final LinearLayout shortlistContainer;
        public final LinearLayout minusContainer;
        public final LinearLayout remarksRow;

        public CartItemHolder(@NonNull View itemView) {
            super(itemView);

            optionsGrid = itemView.findViewById(R.id.options_grid);

            minusContainer = itemView.findViewById(R.id.minus_container);
            shortlistContainer = itemView.findViewById(R.id.shortlist_container);

            LinearLayout container = itemView.findViewById(R.id.container);
            container.setBackgroundColor(ThemeColors.getColor("cart_cell_bg_color"));
            editIcon = itemView.findViewById(R.id.icon_edit);
            editIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
            editIcon.setOnClickListener(this);

            productImage = itemView.findViewById(R.id.image_selection);
            productImage.setOnClickListener(this);

            ImageView duplicateIcon = itemView.findViewById(R.id.icon_duplicate);
            TextView duplicateText = itemView.findViewById(R.id.text_duplicate);
            duplicateText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            // Whether the duplicate controls get a listener is decided here, at construction. A
            // later change to duplicate_product_cartwishlist affects only cells created
            // afterwards.
            if (AppConfig.getInstance().settings.get("duplicate_product_cartwishlist").equalsIgnoreCase("Yes")) {
                duplicateIcon.setVisibility(View.VISIBLE);
                duplicateIcon.setOnClickListener(this);

                duplicateText.setVisibility(View.VISIBLE);
                duplicateText.setOnClickListener(this);
            } else {
                duplicateIcon.setVisibility(View.GONE);
                duplicateText.setVisibility(View.GONE);
            }

            thumbnail = itemView.findViewById(R.id.view_image);
            wastageIcon = itemView.findViewById(R.id.icon_wastage);

            thumbnail.setOnClickListener(this);

            productNameText = itemView.findViewById(R.id.text_product_name);

            mfgCodeText = itemView.findViewById(R.id.text_label_c);
            setLabel = itemView.findViewById(R.id.text_set_label);
            TextView qtyText = itemView.findViewById(R.id.text_label_a);
            ImageView quantityIcon = itemView.findViewById(R.id.icon_quantity);

            remarksRow = itemView.findViewById(R.id.remarks_container);
            remarksText = itemView.findViewById(R.id.text_remarks);

            // Uses the adapter's context field, which onCreateViewHolder has just set for this
            // parent.
            remarksText.setBackground(DrawableUtils.getInstance().createBorderedBackground(context,
                    ThemeColors.getColor("cart_cell_bg_color"),
                    ThemeColors.getColor("cart_hairline_color"), 1));

            remarksText.setPadding(UiHelper.getInstance().dpToPx(context, 4),
                    0,
                    0,
                    UiHelper.getInstance().dpToPx(context, 4));
            TextView setQtyLabel = itemView.findViewById(R.id.text_set_qty_label);
            quantityText = itemView.findViewById(R.id.text_quantity);
            setQuantityText = itemView.findViewById(R.id.text_set_qty);

            plusButton = itemView.findViewById(R.id.icon_plus);
            minusButton = itemView.findViewById(R.id.icon_minus);

            ImageView setMinusIcon = itemView.findViewById(R.id.icon_set_minus);
            ImageView setPlusIcon = itemView.findViewById(R.id.icon_set_plus);

            shortlistLabel = itemView.findViewById(R.id.text_shortlist_button);

            // source must be non-null here. See the field for the two label styles.
            if (source.equalsIgnoreCase("temp_wishlist")) {
                shortlistLabel.setText(R.string.text_wishlist);
                shortlistLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
            } else {
                shortlistLabel.setText("+ " + AppConfig.getInstance().settings.get("shortlist_label"));
                shortlistLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,9f);
            }

            productNameText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            mfgCodeText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            // resolveColor calls are nested, with the inner result passed as the base colour of
            // the outer call. The final value tints the quantity icon.
            int bottomLeftColor = StringHelper.resolveColor(qtyText,
                    StringHelper.resolveColor(setQtyLabel,
                            ThemeColors.getColor("cart_cell_fg_color"),
                            "cart_cell_fg_color",
                            setLabel,
                            "cart_cell_fg_color"),
                    "cart_cell_fg_color",
                    shortlistLabel,
                    "cart_cell_fg_color");
            quantityIcon.setColorFilter(bottomLeftColor);

            quantityText.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
            quantityText.setBackground(DrawableUtils.getInstance().createStrokedBox(context,
                    ThemeColors.getColor("matrix_fsv_textfield_border_color"),
                    ThemeColors.getColor("matrix_fsv_textfield_bg_color"),
                    UiHelper.getInstance().dpToPx(context, 2),
                    UiHelper.getInstance().dpToPx(context, 1)));

            minusButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            plusButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));

            // Stepper backgrounds are tinted through their drawables in SRC_IN mode, which
            // replaces the colour but keeps the drawable's shape. The layout must give these views
            // a background, since getBackground is used without a check.
            minusButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            plusButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);

            setQuantityText.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));

            setQuantityText.setBackground(DrawableUtils.getInstance().createStrokedBox(context,
                    ThemeColors.getColor("matrix_fsv_textfield_border_color"),
                    ThemeColors.getColor("matrix_fsv_textfield_bg_color"),
                    UiHelper.getInstance().dpToPx(context, 2),
                    UiHelper.getInstance().dpToPx(context, 1)));

            setPlusIcon.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            setMinusIcon.setColorFilter(ThemeColors.getColor("stepper_fg_color"));

            setPlusIcon.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            setMinusIcon.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);

            shortlistLabel.getBackground().setColorFilter(
                    ThemeColors.getColor("cart_cell_fg_color"),
                    PorterDuff.Mode.SRC_IN);

            remarksRow.setOnClickListener(this);
            plusButton.setOnClickListener(this);
            minusButton.setOnClickListener(this);
            setMinusIcon.setOnClickListener(this);
            setPlusIcon.setOnClickListener(this);
            shortlistLabel.setOnClickListener(this);

            // Tapping the quantity opens an input sheet prefilled with the current text. The sheet
            // holds that starting text so it can be restored if the input cannot be parsed.
            quantityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputSheetBuilder inputSheetBuilder = InputSheetBuilder.create(activity);
                    inputSheetBuilder.initialText = quantityText.getText().toString();
                    inputSheetBuilder.inputType = 1;

                    inputSheetBuilder.listener = new InputSheetBuilder.SubmitListener() {
                        @Override
                        public void onSubmit(String inputValue) {
                            // The typed value is shown first and then reduced to digits for the
                            // listener. Input with no digits puts the previous text back and is
                            // not sent.
                            quantityText.setText(inputValue);

                            if (listener != null) {
                                // The position is read when the value is submitted, not when the
                                // sheet opened, so the model is whichever row the holder is bound
                                // to at that moment.
                                SelectionState model = items.get(getBindingAdapterPosition());
                                int qty;
                                try {
                                    qty = Integer.parseInt(CartTotals.trim(quantityText.getText().toString()));
                                } catch (NumberFormatException e) {
                                    quantityText.setText(inputSheetBuilder.initialText);
                                    return;
                                }
                                // Piece quantities are reported through reorderFields, while the
                                // set-quantity sheet below reports through moveFieldDown.
                                listener.reorderFields(getBindingAdapterPosition(), qty, model);
                            }
                        }
                    };

                    inputSheetBuilder.show();
                }
            });

            setQuantityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputSheetBuilder inputSheetBuilder = InputSheetBuilder.create(activity);
                    inputSheetBuilder.initialText = setQuantityText.getText().toString();
                    inputSheetBuilder.inputType = 1;

                    inputSheetBuilder.listener = new InputSheetBuilder.SubmitListener() {
                        @Override
                        public void onSubmit(String inputValue) {
                            // Same flow as the quantity sheet, applied to the set-quantity box.
                            setQuantityText.setText(inputValue);

                            if (listener != null) {
                                SelectionState model = items.get(getBindingAdapterPosition());
                                int qty;
                                try {
                                    qty = Integer.parseInt(CartTotals.trim(setQuantityText.getText().toString()));
                                } catch (NumberFormatException e) {
                                    setQuantityText.setText(inputSheetBuilder.initialText);
                                    return;
                                }
                                listener.moveFieldDown(getBindingAdapterPosition(), qty, model);
                            }
                        }
                    };

                    inputSheetBuilder.show();
                }
            });
        }

        /**
         * Dispatches by view id. A click while the holder is unbound (position -1) is ignored.
         */
        @Override
        public void onClick(View view) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            SelectionState model = items.get(getBindingAdapterPosition());

            if (view.getId() == R.id.icon_minus) {
                // Minus lowers the value by one only while it is above the floor. The floor is the
                // minimum order quantity from product.quantity, or 1 when allow_lessthan_moq is
                // Yes or remark is 1. Example: text 5, quantity 5, setting No: 5 is not above 5,
                // so nothing changes and no event is sent; text 6 becomes 5 and 5 is reported.
                int currentQty = Integer.parseInt(CartTotals.trim(quantityText.getText().toString()));

                int moq = Integer.parseInt(CartTotals.trim(items.get(getBindingAdapterPosition()).product.quantity));
                int qtyLimit = moq;

                if (AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes") ||
                        model.product.remark.equals("1")){
                    qtyLimit = 1;
                }

                if (currentQty > qtyLimit) {
                    currentQty--;
                }

                // The listener fires only when the value really changed, checked against a fresh
                // parse of the field.
                if (currentQty != Integer.parseInt(CartTotals.trim(quantityText.getText().toString()))) {
                    quantityText.setText("" + currentQty);

                    if (listener != null) {
                        listener.reorderFields(getBindingAdapterPosition(), currentQty, model);
                    }
                }

            } else if (view.getId() == R.id.icon_plus) {
                // Plus adds one and caps the result at reservedQuantity when that is positive. A
                // zero reserve, or remark 1 (which forces the cap to 0), leaves it unlimited.
                // Example: text 3 with reserve 3 gives 4, capped to 3, so the text is unchanged
                // and no event is sent.
                int currentQty = Integer.parseInt(CartTotals.trim(quantityText.getText().toString()));
                currentQty++;

                int maxQty = Integer.parseInt(model.product.reservedQuantity);

                if (model.product.remark.equals("1")) {
                    maxQty = 0;
                }


                if (maxQty > 0) {
                    if (currentQty > maxQty) {
                        currentQty = maxQty;
                    }
                }

                // Here the change test compares the raw field text with the new number as a
                // string, while minus compares parsed numbers.
                if (!quantityText.getText().toString().equalsIgnoreCase("" + currentQty)) {
                    quantityText.setText("" + currentQty);

                    if (listener != null) {
                        listener.reorderFields(getBindingAdapterPosition(), currentQty, model);
                    }
                }
            } else if (view.getId() == R.id.icon_set_plus) {
                // Set plus uses the same reserve cap but has no remark exception. It always
                // rewrites the field and notifies, even when the cap leaves the value unchanged.
                int currentQty = Integer.parseInt(CartTotals.trim(setQuantityText.getText().toString()));
                currentQty++;

                int maxQty = Integer.parseInt(model.product.reservedQuantity);

                if (maxQty > 0) {
                    if (currentQty > maxQty) {
                        currentQty = maxQty;
                    }
                }

                setQuantityText.setText("" + currentQty);
                if (listener != null) {
                    listener.moveFieldDown(getBindingAdapterPosition(), currentQty, model);
                }

            } else if (view.getId() == R.id.icon_set_minus) {
                // Set minus uses the same floor rule without the remark exception:
                // product.quantity, or 1 when allow_lessthan_moq is Yes.
                int currentQty = Integer.parseInt(CartTotals.trim(setQuantityText.getText().toString()));

                int moq = Integer.parseInt(CartTotals.trim(items.get(getBindingAdapterPosition()).product.quantity));
                int qtyLimit = moq;

                if (AppConfig.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes")){
                    qtyLimit = 1;
                }

                if (currentQty > qtyLimit) {
                    currentQty--;
                }

                if (currentQty != Integer.parseInt(CartTotals.trim(setQuantityText.getText().toString()))) {
                    setQuantityText.setText("" + currentQty);

                    if (listener != null) {
                        listener.moveFieldDown(getBindingAdapterPosition(), currentQty, model);
                    }
                }
            } else if (view.getId() == R.id.text_shortlist_button) {
                if (listener != null) {
                    listener.duplicateField(getBindingAdapterPosition(), model);
                }
            } else if (view.getId() == R.id.icon_edit) {
                if (listener != null) {
                    listener.editField(getBindingAdapterPosition(), model);
                }
            } else if (view.getId() == R.id.remarks_container) {
                if (listener != null) {
                    listener.deleteField(getBindingAdapterPosition(), model);
                }
            } else if (view.getId() == R.id.view_image) {
                if (listener != null) {
                    listener.toggleFieldVisibility(getBindingAdapterPosition(), model);
                }
            }
            else if (view.getId() == R.id.icon_duplicate || view.getId() == R.id.text_duplicate) {
                if (listener != null) {
                    listener.showFieldMenu(model);
                }
            }
        }
    }

    /**
     * Header row for a group. Colours and the sets/pieces visibility are fixed at construction,
     * while texts and the arrow rotation come from onBindViewHolder.
     */
    public final class SummaryHolder
            extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView weightText;
        public final TextView setsLabel;

        public final TextView setsText;
        public final TextView piecesText;
        public final TextView wastageText;
        public final TextView hairlineText;

        public final ImageView expandIcon;

        public SummaryHolder(@NonNull View itemView) {
            super(itemView);

            LinearLayout header = itemView.findViewById(R.id.header);
            LinearLayout metaContainer = itemView.findViewById(R.id.meta_container);

            title = itemView.findViewById(R.id.text_title);
            weightText = itemView.findViewById(R.id.text_weight);
            setsText = itemView.findViewById(R.id.text_sets);
            wastageText = itemView.findViewById(R.id.text_wastage);
            hairlineText = itemView.findViewById(R.id.text_hairline);
            expandIcon = itemView.findViewById(R.id.icon_expand);

            setsLabel = itemView.findViewById(R.id.text_wastage_label);
            TextView plusAmountText = itemView.findViewById(R.id.text_plus_amount);
            piecesText = itemView.findViewById(R.id.text_pcs);

            header.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));

            title.setTextColor(ThemeColors.getColor("btn_primary_color"));

            // The three resolveColor calls form a chain, each taking the previous result as its
            // base colour. The last result colours the wastage text.
            int topRightColor = StringHelper.resolveColor(weightText,
                    ThemeColors.getColor("cart_summary_section_detail_fg_color"),
                    "cart_hairline_color",
                    setsLabel,
                    "cart_summary_section_detail_fg_color");
            int lastColor = StringHelper.resolveColor(setsText,
                    topRightColor,
                    "cart_hairline_color",
                    hairlineText,
                    "cart_summary_section_detail_fg_color");
            int finalColor = StringHelper.resolveColor(piecesText,
                    lastColor,
                    "cart_hairline_color",
                    plusAmountText,
                    "cart_summary_section_detail_fg_color");

            wastageText.setTextColor(finalColor);

            expandIcon.setColorFilter(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

            // A tap collapses every other header by clearing isEdited on rows whose isLoading is
            // true, then toggles this row's flag and reports the new state. Example: rows [H0
            // expanded, item, H2 collapsed]; tapping H2 leaves H0 false and H2 true, and the
            // listener gets true with H2. Only the models change here, so arrows update when the
            // listener or caller notifies the adapter.
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (i != getBindingAdapterPosition()) {
                            if (items.get(i).isLoading) {
                                items.get(i).isEdited = false;

                            }
                        }
                    }

                    items.get(getBindingAdapterPosition()).isEdited = !items.get(getBindingAdapterPosition()).isEdited;

                    if (listener != null) {
                        listener.setFieldEnabled(items.get(getBindingAdapterPosition()).isEdited, items.get(getBindingAdapterPosition()));
                    }

                }
            });

            // Every header hides the meta container.
            metaContainer.setVisibility(View.GONE);

            // The pieces and plus-amount texts show only in grouped set/pcs mode, matching the
            // pieces text filled during binding.
            String hf = AppConfig.getInstance().settings.get("show_set_and_pcs_in_cart_grouped");

            if (hf.equalsIgnoreCase("Yes")) {
                plusAmountText.setVisibility(View.VISIBLE);
                piecesText.setVisibility(View.VISIBLE);
            } else {
                plusAmountText.setVisibility(View.GONE);
                piecesText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for rows with nothing to bind; none of the branches in onBindViewHolder matches it.
     */
    public static final class PlaceholderHolder
            extends RecyclerView.ViewHolder {

        public PlaceholderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
