/*
 * Fills product detail cards in a RecyclerView, one per cart item. Every bind rebuilds its dynamic
 * content: a Glide thumbnail, a row of read-only checkboxes for sub-products, label/value rows, a
 * status badge and a materials table. Because these child views are created anew on each bind, the
 * holder keeps only its fixed views and their one-time theming. The caption format, the decimal
 * counts for numbers and which table columns appear are all read from the AppConfig singleton's
 * settings map during each bind. Value formatting is picked per row by comparing the row index
 * against index fields on the CartItem.
 */
package app.adapter2;

import app.ui.AppConfig;
import app.ui.UiHelper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import app.theme.ThemeColors;
import app.style.SwitchCallback;
import app.format.NumberFormatter;
import app.util.MapUtils;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;

/**
 * Raw adapter: only ProductDetailHolder instances are bound, and any other holder type is ignored.
 */
public final class ProductDetailAdapter extends RecyclerView.Adapter {
    /**
     * Used as the Glide context, to build every dynamic view, and by the inner holder's
     * constructor for the header padding.
     */
    public final Activity activity;
    /**
     * Held by reference to the caller's list, so later changes need a notify call.
     */
    public final ArrayList<CartItem> items;

    public ProductDetailAdapter(Activity activity, ArrayList<CartItem> arrayList) {
        this.activity = activity;
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ProductDetailHolder) {
            ProductDetailHolder holder = (ProductDetailHolder) viewHolder;
            CartItem item = items.get(pos);
            ((ProductDetailHolder) viewHolder).rows.removeAllViews();

            // Apply theme-based custom background color
            int backgroundColorString = ThemeColors.getColor("body_background");
            // Despite its name, the variable holds a resolved colour int, not a string.
            holder.container.setBackgroundColor(backgroundColorString);
            holder.image.setBackgroundColor(Color.WHITE);

            // For a null item, only the clearing of rows and the background colours above take
            // effect; nothing else in the holder is rebound.
            if (item != null) {
                // The thumbnail URL is the configured prefix joined with designFiles; the
                // placeholder shows while loading and again if the load fails.
                Glide.with(activity)
                        .load(AppConfig.getInstance().thumbImageUrl + item.designFiles)
                        .apply(SwitchCallback.createSettings(R.drawable.placeholder).error(R.drawable.placeholder))
                        .into(holder.image);

                ((ProductDetailHolder) viewHolder).optionsLayout.removeAllViews();
                // The options section is shown when cartProducts has entries; the checkboxes
                // themselves are built from productList, each tinted with the highlight colour for
                // the enabled state.
                if (item.cartProducts != null && item.cartProducts.size() > 0) {

                    // dynamic checkbox color
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[]{
                                    ThemeColors.getColor("highlight_color")
                            }
                    );
                    (holder).optionsLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.productList.size(); i++) {
                        AppCompatCheckBox cb = new AppCompatCheckBox(activity, null);
                        // Ids step by 1000 (1, 1001, 2001 …) so each checkbox gets a distinct id,
                        // and the tag holds the index as a string ("0", "1" …).
                        cb.setId((i * 1000) + 1);
                        cb.setTag(i + "");

                        // The checkboxes only display selection state; taps on them do nothing.
                        cb.setClickable(false);
                        cb.setButtonTintList(colorStateList);

                        // Any value other than "0" (case-insensitive) counts as selected, so "1"
                        // or "yes" both check the box.
                        cb.setChecked(!item.productList.get(i).selected.equalsIgnoreCase("0"));

                        String text = "";
                        // Unless the setting is "no", the subcategory is cut before its
                        // parenthesised suffix. For "Ring (RG)", indexOf('(') is 5 and
                        // substring(0, 4) gives "Ring"; the -1 drops the space before the bracket.
                        if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            if (item.productList.get(i).subcategory.contains("(")) {
                                text = item.productList.get(i).subcategory.substring(0, item.productList.get(i).subcategory.indexOf('(') - 1);
                            } else {
                                text = item.productList.get(i).subcategory;
                            }
                        } else {
                            text = item.productList.get(i).subcategory;
                        }

                        // The caption format comes from this setting: "subcat_search_item_code"
                        // gives "text (itemCode)"; "productname_mfg_code" gives the product name,
                        // plus " (mfgCode)" when that code is non-empty. "subcat" gives the text
                        // alone, and any other value gives the text plus " (mfgCode)" when the
                        // code is non-empty.
                        String naming_format = AppConfig.getInstance().settings.get("sub_product_naming_format");

                        if (naming_format.equalsIgnoreCase("subcat_search_item_code")) {
                            cb.setText(text + " (" + item.productList.get(i).itemCode + ")");
                        } else if (naming_format.equalsIgnoreCase("productname_mfg_code")) {
                            String name = item.productList.get(i).productName;
                            if (!item.productList.get(i).mfgCode.isEmpty())
                                name += " (" + item.productList.get(i).mfgCode + ")";
                            cb.setText(name);
                        } else {
                            if (naming_format.equalsIgnoreCase("subcat")) {
                                String name = text;
                                if (text.isEmpty()) {
                                    name = "";
                                }
                                cb.setText(name);
                            } else {
                                if (!item.productList.get(i).mfgCode.isEmpty())
                                    text += " (" + item.productList.get(i).mfgCode + ")";
                                cb.setText(text);
                            }
                        }
                        ((ProductDetailHolder) viewHolder).optionsLayout.addView(cb);
                    }

                } else {
                    (holder).optionsLayout.setVisibility(View.GONE);
                }

                // Each value becomes one horizontal row whose label and value halves share the
                // width by weight 0.5 each. Labels are read by the same index, so labels needs at
                // least values.size() entries. TableRow.LayoutParams extends
                // LinearLayout.LayoutParams, so it is valid here.
                for (int i = 0; i < item.values.size(); i++) {
                    LinearLayout ll = new LinearLayout(activity);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setWeightSum(1f);
                    ll.setPadding(15, 15, 15, 15);
                    TextView label = new TextView(activity);
                    LinearLayout.LayoutParams params1 = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                    label.setLayoutParams(params1);
                    label.setPadding(5, 5, 5, 5);
                    label.setGravity(Gravity.START);
                    label.setText(item.labels.get(i));
                    // The label and value in a row share the id i; their tags tell them apart with
                    // a "label" or "value" prefix plus the item key.
                    label.setId(i);
                    label.setTextAppearance(activity, R.style.small);
                    label.setTextColor(ContextCompat.getColor(activity, R.color.dark_grey));
                    label.setTag("label" + item.key);
                    ll.addView(label);
                    TextView value = new TextView(activity);
                    LinearLayout.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                    value.setLayoutParams(params2);
                    value.setPadding(5, 5, 5, 5);
                    value.setGravity(Gravity.END);

                    if (item.values != null && item.values.size() > 0 && i < (item.values.size())) {
                        // A blank value shows "-" and skips all formatting below.
                        if (item.values.get(i).equals(null) || item.values.get(i).equals("") || item.values.get(i).isEmpty()) {
                            value.setText("-");
                        } else if (!item.gwtIndex.isEmpty() && i == Integer.parseInt(item.gwtIndex)) {
                            value.setText(NumberFormatter.format(item.values.get(i), AppConfig.getInstance().settings.get("gwt_decimal_count")));
                        } else if (!item.nwtIndex.isEmpty() && i == Integer.parseInt(item.nwtIndex)) {
                            value.setText(NumberFormatter.format(item.values.get(i), AppConfig.getInstance().settings.get("nwt_decimal_count")));
                        } else if (!item.numberIndex.isEmpty() && i == Integer.parseInt(item.numberIndex)) {
                            value.setText(NumberFormatter.formatAmount(item.values.get(i))); // numbers
                        } else if (!item.textIndex.isEmpty() && i == Integer.parseInt(item.textIndex)) {
                            value.setText(item.values.get(i));
                        } else if (!item.labelIndex.isEmpty() && i == Integer.parseInt(item.labelIndex)) {
                            value.setText(item.values.get(i));
                        } else if (!item.roundedIndexO.isEmpty() && i == Integer.parseInt(item.roundedIndexO)) {
                            // Rounded columns go through Math.round before amount formatting, so
                            // "1234.6" becomes 1235.
                            value.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.values.get(i)))));
                        } else if (!item.roundedIndexN.isEmpty() && i == Integer.parseInt(item.roundedIndexN)) {
                            value.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.values.get(i)))));
                        } else if (!item.roundedIndexP.isEmpty() && i == Integer.parseInt(item.roundedIndexP)) {
                            value.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.values.get(i)))));
                        } else {
                            // Values at positions that match no index field are shown unchanged.
                            value.setText(item.values.get(i));// value
                        }
                    }
                    value.setId(i);
                    value.setTag("value" + item.key);
                    ll.addView(value);
                    // A thin grey divider with a minimum height of 2 px is added after every row,
                    // including the last.
                    View rowView = new View(activity);
                    rowView.setMinimumHeight(2);
                    rowView.setBackgroundColor(activity.getResources().getColor(R.color.grey));
                    holder.rows.addView(ll);
                    holder.rows.addView(rowView);
                }

                // The badge shows only for non-null, non-empty status text. Its colours come from
                // the item's colour strings through ThemeColors.parseColor. SRC_IN keeps the badge
                // drawable's shape and replaces its colour with the background colour.
                if (item.statusText != null) {
                    if (!item.statusText.isEmpty()) {
                        holder.badge.setVisibility(View.VISIBLE);
                        holder.badge.setText(item.statusText);
                        int textColor = ThemeColors.parseColor(item.statusTextColor);
                        int backgroundColor = ThemeColors.parseColor(item.statusBackgroundColor);

                        holder.badge.setTextColor(textColor);
                        holder.badge.setBackgroundResource(R.drawable.badge_style);
                        holder.badge.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                        holder.badge.setPadding(15, 10, 15, 10);
                        holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else {
                        holder.badge.setVisibility(View.GONE);
                    }
                } else {
                    holder.badge.setVisibility(View.GONE);
                }

                //Check MAteriDetials

                if (item.materialDetails != null && item.materialDetails.size() > 0) {
                    (holder).separator.setVisibility(View.VISIBLE);
                    (holder).header.setVisibility(View.VISIBLE);

                    // materialDetails decides whether the section (separator and header) shows,
                    // but the table's rows come from materialNames. The table is emptied first so
                    // a recycled card does not add a second table.
                    holder.tableLayout.removeAllViews();
                    if (item.materialNames != null && item.materialNames.size() > 0) {
                        holder.tableLayout.setVisibility(View.VISIBLE);
                        // The first row is the header, and its cells follow the same settings
                        // flags as the data rows below, so columns line up.
                        TableRow row = new TableRow(activity);

                        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT);
                        row.setPadding(5, 15, 5, 15);
                        row.setLayoutParams(rowParams);
                        row.setBackgroundResource(R.drawable.border);

                        TextView table_head;

                        TextView table_head1;
                        TextView table_head3;

                        // A nested TableLayout collects the header and data rows and is then added
                        // to holder.tableLayout as a single child.
                        TableLayout stk = new TableLayout(activity);
                        // A column appears only when its setting, trimmed and compared
                        // case-insensitively, equals "1".
                        if (AppConfig.getInstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                            table_head = new TextView(activity);
                            table_head.setText(R.string.Material);
                            table_head.setGravity(Gravity.START);
                            table_head.setPadding(5, 5, 5, 5);
                            table_head.setTextAppearance(activity, R.style.small);
                            // Each header cell has width 0 and weight 1, so the enabled columns
                            // split the row evenly; the data cells use the same parameters.
                            table_head.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            table_head.setTextSize(14);
                            table_head.setTextColor(Color.BLACK);
                            table_head.setTextAppearance(R.style.text_small_bold);
                            row.addView(table_head);
                        }

                        // Carat column header, shown when the "cts" setting is "1".
                        if (AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                            table_head = new TextView(activity);
                            table_head.setText(R.string.Carata);
                            table_head.setGravity(Gravity.END);
                            table_head.setPadding(5, 5, 5, 5);
                            table_head.setTextAppearance(activity, R.style.small);
                            table_head.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            table_head.setTextSize(14);
                            table_head.setTextColor(Color.BLACK);
                            table_head.setTextAppearance(R.style.text_small_bold);
                            row.addView(table_head);
                        }

                        // Weight column header, shown when the "weight" setting is "1".
                        if (AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {

                            table_head1 = new TextView(activity);
                            table_head1.setText(R.string.Weight);
                            table_head1.setGravity(Gravity.END);
                            table_head1.setTextAppearance(activity, R.style.small);
                            table_head1.setPadding(5, 5, 5, 5);
                            table_head1.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            table_head1.setTextSize(14);
                            table_head1.setTextColor(Color.BLACK);
                            table_head1.setTextAppearance(R.style.text_small_bold);
                            row.addView(table_head1);
                        }
                        // Pieces column header, shown when the "pieces" setting is "1".
                        if (AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                            table_head1 = new TextView(activity);
                            table_head1.setText(R.string.Pieces);
                            table_head1.setGravity(Gravity.END);
                            table_head1.setTextAppearance(activity, R.style.small);
                            table_head1.setPadding(5, 5, 5, 5);
                            table_head1.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            table_head1.setTextSize(14);
                            table_head1.setTextColor(Color.BLACK);
                            table_head1.setTextAppearance(R.style.text_small_bold);
                            row.addView(table_head1);
                        }

                        // Total column header, shown when the "total" setting equals "1".
                        if (AppConfig.getInstance().settings.get("total").equalsIgnoreCase("1")) {
                            table_head3 = new TextView(activity);
                            table_head3.setText(R.string.Total);
                            table_head3.setGravity(Gravity.END);
                            table_head3.setTextAppearance(activity, R.style.small);
                            table_head3.setPadding(5, 5, 5, 5);
                            table_head3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            table_head3.setTextSize(14);
                            table_head3.setTextColor(Color.BLACK);
                            table_head3.setTextAppearance(R.style.text_small_bold);
                            row.addView(table_head3);
                        }

                        stk.removeAllViews();

                        stk.addView(row);

                        // One row per material. ctsValues, weightValues, piecesValues and
                        // totalValues are read at the same index, so each needs at least
                        // materialNames.size() entries when its column is enabled.
                        for (int i = 0; i < item.materialNames.size(); i++) {
                            row = new TableRow(activity);
                            row.setLayoutParams(rowParams);
                            row.setBackgroundResource(R.drawable.border);
                            row.setPadding(5, 15, 5, 15);

                            if (AppConfig.getInstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                                TextView categoryText = new TextView(activity);
                                if (item.materialNames.get(i).isEmpty()) {
                                    categoryText.setText("-");
                                } else {
                                    categoryText.setText(item.materialNames.get(i));
                                }
                                categoryText.setGravity(Gravity.START);
                                categoryText.setMaxLines(1);
                                categoryText.setPadding(5, 5, 5, 5);
                                categoryText.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                                categoryText.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                row.addView(categoryText);
                            }

                            if (AppConfig.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                                TextView carataText = new TextView(activity);
                                // The carat cell shows "-" when the value is empty or the material
                                // is named "Stone" in any case.
                                if (item.ctsValues.get(i).isEmpty() || item.materialNames.get(i).equalsIgnoreCase("Stone")) {
                                    carataText.setText("-");
                                } else {
                                    // Carat values use the diamond_cts_decimal_count setting for
                                    // their decimal places.
                                    carataText.setText(NumberFormatter.format(item.ctsValues.get(i), AppConfig.getInstance().settings.get("diamond_cts_decimal_count")));
                                }
                                carataText.setGravity(Gravity.END);
                                carataText.setMaxLines(1);
                                carataText.setPadding(5, 5, 5, 5);
                                carataText.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                                carataText.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                row.addView(carataText);
                            }

                            if (AppConfig.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                                TextView WtText = new TextView(activity);
                                if (item.weightValues.get(i).isEmpty()) {
                                    WtText.setText("-");
                                } else {
                                    // Material weights use material_decimal_count for their
                                    // decimal places, a separate setting from the carat column.
                                    WtText.setText(NumberFormatter.format(item.weightValues.get(i), AppConfig.getInstance().settings.get("material_decimal_count")));
                                }
                                WtText.setGravity(Gravity.END);
                                WtText.setMaxLines(1);
                                WtText.setPadding(5, 5, 5, 5);
                                WtText.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                                WtText.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                row.addView(WtText);
                            }
                            if (AppConfig.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                                TextView WtText3 = new TextView(activity);
                                if (item.piecesValues.get(i).isEmpty()) {
                                    WtText3.setText("-");
                                } else {
                                    // Pieces are shown as stored, with no number formatting.
                                    WtText3.setText(item.piecesValues.get(i));
                                }
                                WtText3.setGravity(Gravity.END);
                                WtText3.setMaxLines(1);
                                WtText3.setPadding(5, 5, 5, 5);
                                WtText3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                                WtText3.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                row.addView(WtText3);
                            }

                            if (AppConfig.getInstance().settings.get("total").equalsIgnoreCase("1")) {
                                TextView WtText1 = new TextView(activity);
                                if (item.totalValues.get(i).isEmpty()) {
                                    WtText1.setText("-");
                                } else {
                                    // Totals are rounded to whole numbers before amount
                                    // formatting; for example "1999.5" becomes 2000.
                                    WtText1.setText(NumberFormatter.formatAmount(Math.round(Double.parseDouble(item.totalValues.get(i)))));
                                }
                                WtText1.setGravity(Gravity.END);
                                WtText1.setMaxLines(1);
                                WtText1.setPadding(5, 5, 5, 5);
                                WtText1.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                                WtText1.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                row.addView(WtText1);
                            }


                            stk.addView(row);

                        }
                        // The table is added only after all its rows are built.
                        holder.tableLayout.addView(stk);
                    } else {
                        // When there are material details but no names, the separator and header
                        // stay visible and only the table is hidden.
                        holder.tableLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no material details, the separator, header and table are all hidden, so
                    // a recycled card shows no stale table.
                    holder.separator.setVisibility(View.GONE);
                    holder.header.setVisibility(View.GONE);
                    holder.tableLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new holder is created for each inflated row; clicks are not handled in this adapter.
        View itemView = MapUtils.inflate(parent, R.layout.product_detail_widget, parent, false);

        return new ProductDetailHolder(itemView);
    }

    /**
     * Inner, non-static holder, so its constructor can use the outer activity for the header
     * padding.
     */
    public final class ProductDetailHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView badge;
        public final LinearLayout rows;
        public final RelativeLayout container, separator;
        public final LinearLayout optionsLayout;
        public final TextView header;
        public final LinearLayout tableLayout;

        public ProductDetailHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView1);
            badge = view.findViewById(R.id.badge);
            rows = view.findViewById(R.id.rows);
            // .... Apply Theme Colors : START
            container = view.findViewById(R.id.container);
            optionsLayout = view.findViewById(R.id.optionsLayout);
            separator = view.findViewById(R.id.separator);
            header = view.findViewById(R.id.header);

            // create a layer drawable with a white background
            Drawable[] layers = new Drawable[2];
            // Two stacked colour layers: black underneath and white on top.
            layers[0] = new ColorDrawable(Color.BLACK); // border color
            layers[1] = new ColorDrawable(Color.WHITE); // white background
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // The black layer fills the whole header; the inset given to the white layer below
            // leaves a black strip along the bottom edge as a border.
            layerDrawable.setLayerInset(0, 0, 0, 0, 0); // outer border
            // UiHelper.cachedInstance is created on demand before getHalfDpPadding is called.
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // The white layer is inset only at the bottom, by the half-dp padding computed for
            // this activity, which sets the border's thickness.
            layerDrawable.setLayerInset(1, 0, 0, 0, UiHelper.getHalfDpPadding(activity)); // inner white background
            header.setBackground(layerDrawable);
            // The header text uses the same highlight colour as the checkbox tint.
            header.setTextColor(ThemeColors.getColor("highlight_color"));

            // .... Apply Theme Colors : END

            tableLayout = view.findViewById(R.id.table_layout1);
        }
    }
}
