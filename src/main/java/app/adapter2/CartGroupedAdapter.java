/*
 * Feeds a RecyclerView with a grouped cart built from a list of SelectionState rows, where each
 * row's flags pick one of three layouts: a group summary header, a divider or a product card.
 * getItemViewType maps isLoading to 10 and isSaved to 15, checked in that order, and everything
 * else to 20. onCreateViewHolder turns that code into a holder and records the parent's Context
 * for later image and resource lookups, so binding relies on a holder having been created first.
 * Binding reads display options from AppConfig settings and colors from ThemeColors. Taps go out
 * through the FieldActionListener: a summary tap flips the group's isEdited flag, and a tap on a
 * card's removeButton passes the row along.
 */
package app.adapter2;

import app.ui.AppConfig;
import app.ui.DrawableUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.FieldActionListener;
import app.text.StringHelper;
import com.bumptech.glide.Glide;
import app.format.NumberFormatter;
import app.style.SwitchCallback;
import views.ViewHelper;
import app.theme.ThemeColors;
import app.util.MapUtils;

import com.evravan.jewelflowpro.common.models.Collection2;
import com.evravan.jewelflowpro.common.models.SelectionState;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import java.util.ArrayList;

public final class CartGroupedAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten from the parent in every onCreateViewHolder call; binding uses it for Glide
     * loads and color resource lookups.
     */
    public Context context;
    /**
     * May stay null; both click handlers check it before calling, so taps are simply dropped
     * without a listener.
     */
    public FieldActionListener listener;
    /**
     * Backing rows; holders look up their row by binding position, and the summary click changes
     * isEdited on these same objects directly.
     */
    public ArrayList<SelectionState> items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // isLoading is tested first, so a row with both isLoading and isSaved set gets the summary
        // layout (10).
        if (items.get(position).isLoading) {
            return 10;
        }
        if (items.get(position).isSaved) {
            return 15;
        }
        // Code 20 matches none of the explicit branches in onCreateViewHolder, so it falls through
        // to the final grid layout.
        return 20;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SummaryViewHolder) {
            SummaryViewHolder h = (SummaryViewHolder) holder;
            // Reads the row through the holder's binding position rather than the position
            // argument; the two agree during a normal bind.
            SelectionState si = items.get(h.getBindingAdapterPosition());
            Collection2 info = si.collection;

            String title = info.code;
            h.titleText.setText(title);
            TextView centerText = h.weightText;
            centerText.setVisibility(View.VISIBLE);
            h.pcsLabel.setVisibility(View.VISIBLE);

            // Formats info.id with the gwt_decimal_count setting and appends " gms".
            centerText.setText(NumberFormatter.format(info.id, AppConfig.getInstance().settings.get("gwt_decimal_count")) + " gms");

            String pcs = info.type + " pcs";
            TextView pcsText = h.quantityText;
            pcsText.setText(pcs);

            // When the setting is "Yes" in any case, status becomes the piece count and type is
            // relabelled as sets, overwriting the " pcs" text set just above; e.g. type "3" and
            // status "12" show "3 Sets" and "12 Pcs". Otherwise quantityText keeps type + " pcs".
            if (AppConfig.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                h.pieceText.setText(info.status + " Pcs");

                pcsText.setText(info.type + " Sets");
            }

            // An empty notes string hides both the wastage text and its divider. The text is still
            // set below on every bind, so a recycled view shows current data whenever it is made
            // visible.
            if (info.notes.isEmpty()) {
                h.wastageDivider.setVisibility(View.GONE);
                h.wastageText.setVisibility(View.GONE);
            } else {
                h.wastageDivider.setVisibility(View.VISIBLE);
                h.wastageText.setVisibility(View.VISIBLE);
            }
            h.wastageText.setText(info.notes + "% W");

            // isEdited marks an expanded group. Both branches are needed because holders are
            // recycled: the arrow is turned 180 degrees when expanded and reset to 0 otherwise.
            if (si.isEdited) {
                h.expandIcon.setRotation(180);
            } else {
                h.expandIcon.setRotation(0);
            }
        }
        else if (holder instanceof ItemGroupViewHolder) {
            ItemGroupViewHolder h = (ItemGroupViewHolder) holder;
            SelectionState si = items.get(h.getBindingAdapterPosition());
            Collection2.Product info = si.product;

            // The image URL is the cdn setting followed directly by cut and clarity, with no
            // separator added between them.
            String cdnPath = AppConfig.getInstance().settings.get("cdn") + info.cut + info.clarity;
            // The same drawable resource serves as both the placeholder and the error image.
            Glide.with(context).load(cdnPath).placeholder(2131230930).error(2131230930).into(h.photoView);

            h.badgeView.setVisibility(View.GONE);

            TextView codeText;
            // A cart_grouped_code_based_on value of "mfg_code" (any case) shows color as the code;
            // any other value shows weight.
            if (AppConfig.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                codeText = h.codeText;
                codeText.setText(info.color);
            } else {
                codeText = h.codeText;
                codeText.setText(info.weight);
            }

            // The holder has exactly eight cells. Sections past the eighth are not shown, and
            // cells past the section count are hidden, so a recycled holder drops the previous
            // product's extra rows.
            for (int i = 0; i < 8; i++) {
                AttributeCell cell = h.cells.get(i);
                if (i < info.sections.size()) {
                    Collection2.Section data = info.sections.get(i);
                    LinearLayout cellLayout = cell.layout;
                    cellLayout.setVisibility(View.VISIBLE);
                    TextView labelText = cell.labelText;
                    // The label is the section id followed by a colon and the value is its title;
                    // e.g. id "Size" with title "12" reads "Size:" and "12".
                    labelText.setText(data.id + ":");
                    TextView valueText = cell.valueText;
                    valueText.setText(data.title);

                    // Show indicator if there are multiple tags
                    ImageView indicator = cell.indicator;
                    if (data.tags != null && data.tags.size() > 1) {
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        indicator.setVisibility(View.GONE);
                    }
                } else {
                    LinearLayout cellLayout = cell.layout;
                    cellLayout.setVisibility(View.GONE);
                }
            }

            // A blank or whitespace-only price hides the cellsLayout container; any other price is
            // shown in the fixed resource color.
            if (info.price.trim().equalsIgnoreCase("")) {
                LinearLayout priceLayout = h.cellsLayout;
                priceLayout.setVisibility(View.GONE);
            } else {
                LinearLayout priceLayout = h.cellsLayout;
                priceLayout.setVisibility(View.VISIBLE);
                TextView priceText = h.priceText;
                priceText.setText(info.price);
                priceText.setTextColor(context.getResources().getColor(2131099687));
            }
        }
        else if (holder instanceof GridViewHolder) {
            GridViewHolder h = (GridViewHolder) holder;
            SelectionState si = items.get(h.getBindingAdapterPosition());
            Collection2.Product info = si.product;

            // Load image
            String cdnPath = AppConfig.getInstance().settings.get("cdn") + info.cut + info.clarity;
            // The product image is loaded into removeButton, the same view whose click forwards
            // the row to the listener.
            Glide.with(context).load(cdnPath).placeholder(2131230930).error(2131230930).into(h.removeButton);

            // Set header text based on settings
            TextView codeText;
            if (AppConfig.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                codeText = h.codeText;
                codeText.setText(info.color);
            } else {
                codeText = h.codeText;
                codeText.setText(info.weight);
            }

            String discount = info.discount;
            TextView badge = h.badgeText;
            // A null or empty discount hides the badge. Otherwise the badge shows the discount in
            // a text color parsed from description, on a rounded background whose two color
            // arguments both come from total.
            if (discount != null && !discount.isEmpty()) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(info.discount);
                badge.setTextColor(ThemeColors.parseColor(info.description));
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                badge.setBackground(DrawableUtils.createRoundedDrawable(context, ThemeColors.parseColor(info.total), ThemeColors.parseColor(info.total), 4, 2));
            } else {
                badge.setVisibility(View.GONE);
            }

            JFGridView gridView = h.gridView;
            // Empties the grid and re-arranges it before adding cells, so a recycled holder does
            // not keep the previous product's sections.
            gridView.items.clear();
            gridView.arrangeItems();

            int nextPos = 0;
            for (Collection2.Section data : info.sections) {
                // Two columns. Because this is set inside the loop, a product with no sections
                // leaves the grid's column count as it was.
                gridView.setColCount(2);

                // A fresh cell view is inflated for each section on every bind; cell views are not
                // reused between binds.
                View inflate = View.inflate(context, 2131558555, null);
                LinearLayout cellLayout = (LinearLayout) inflate.findViewById(2131363149);
                TextView cellLabel = (TextView) inflate.findViewById(2131364343);
                TextView cellValue = (TextView) inflate.findViewById(2131364515);
                ImageView cellIndicator = (ImageView) inflate.findViewById(2131362913);

                cellLayout.setVisibility(View.VISIBLE);

                cellLabel.setText(data.id + ":");
                cellLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

                cellValue.setText(data.title);
                cellValue.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                cellIndicator.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));

                // Show indicator if there are multiple tags
                if (data.tags != null && data.tags.size() > 1) {
                    cellIndicator.setVisibility(View.VISIBLE);
                } else {
                    cellIndicator.setVisibility(View.GONE);
                }

                // A section whose display width (note) is "b" (any case) spans both columns; every other section
                // takes one. nextPos is the child index, so the cells keep the order of the
                // sections.
                gridView.addChildView(inflate, nextPos, data.note.equalsIgnoreCase("b") ? 2 : 1);
                nextPos++;
            }

            // Set price
            TextView priceText = h.priceText;
            // Same blank-price rule as the list layout, but here the whole containerLayout is
            // hidden.
            if (info.price.trim().equalsIgnoreCase("")) {
                LinearLayout containerLayout = h.containerLayout;
                containerLayout.setVisibility(View.GONE);
            } else {
                LinearLayout containerLayout = h.containerLayout;
                containerLayout.setVisibility(View.VISIBLE);
                priceText.setText(info.price);
                priceText.setTextColor(context.getResources().getColor(2131099687));
            }
            priceText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved on each create so that onBindViewHolder has a Context for Glide and getResources.
        context = parent.getContext();
        if (viewType == 10) {
            View v = MapUtils.inflate(parent, 2131558530, parent, false);
            return new SummaryViewHolder(v);
        }
        if (viewType == 15) {
            View v = MapUtils.inflate(parent, 2131558531, parent, false);
            return new DividerViewHolder(v);
        }
        if (viewType == 25) {
            View v = MapUtils.inflate(parent, 2131558532, parent, false);
            return new ItemGroupViewHolder(v);
        }
        View v = MapUtils.inflate(parent, 2131558533, parent, false);
        return new GridViewHolder(v);
    }

    /**
     * Holds no views; onBindViewHolder has no branch for it, so divider rows show their inflated
     * layout unchanged.
     */
    public final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Card layout whose sections go into a two-column JFGridView. The constructor finds the views
     * once, colors them from the cart_cell_fg_color theme key, hides two icons and one layout, and
     * wires the removeButton click.
     */
    public final class GridViewHolder extends RecyclerView.ViewHolder {

        public final JFGridView gridView;
        public final LinearLayout containerLayout;
        public final ImageView removeButton;
        public final TextView codeText;
        public final TextView badgeText;
        public final TextView priceText;

        public GridViewHolder(View itemView) {
            super(itemView);

            gridView = (JFGridView) itemView.findViewById(2131362942);
            // containerLayout is the view that binding hides when the price is blank.
            containerLayout = (LinearLayout) SwitchCallback.setBackgroundAndFindView("cart_cell_bg_color", (LinearLayout) itemView.findViewById(2131363213), itemView, 2131363318);
            ImageView hiddenIcon = (ImageView) itemView.findViewById(2131362932);
            hiddenIcon.setVisibility(View.GONE);
            ImageView colorIcon = (ImageView) itemView.findViewById(2131362834);
            colorIcon.setVisibility(View.GONE);
            ImageView secondaryIcon = (ImageView) itemView.findViewById(2131362939);
            removeButton = (ImageView) itemView.findViewById(2131362899);
            TextView code = (TextView) itemView.findViewById(2131364255);
            codeText = code;
            badgeText = (TextView) itemView.findViewById(2131364469);
            priceText = (TextView) ViewHelper.colorAndFind("cart_cell_fg_color", code, itemView, 2131364434);
            ((LinearLayout) itemView.findViewById(2131363301)).setVisibility(View.GONE);
            TextView specsText = (TextView) itemView.findViewById(2131364426);
            specsText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            codeText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            specsText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            colorIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FieldActionListener listener = CartGroupedAdapter.this.listener;

                    // The position check drops taps that land while the row has no adapter
                    // position. The row object is looked up at tap time, not captured at bind
                    // time.
                    if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.toggleFieldVisibility(getBindingAdapterPosition(), items.get(getBindingAdapterPosition()));
                    }
                }
            });
        }

    }

    /**
     * Fixed layout with eight label, value and indicator rows, collected in order into cells so
     * that binding can address them by section index.
     */
    public final class ItemGroupViewHolder extends RecyclerView.ViewHolder {

        public final ArrayList<AttributeCell> cells = new ArrayList<>();
        public final LinearLayout cellsLayout;
        public final TextView codeText;
        public final TextView priceText;

        public final ImageView photoView;
        public final ImageView badgeView;

        public ItemGroupViewHolder(View van) {
            super(van);

            cellsLayout = (LinearLayout) van.findViewById(2131363318);
            ImageView hiddenIcon = (ImageView) van.findViewById(2131362932);
            hiddenIcon.setVisibility(View.GONE);
            ImageView colorIcon = (ImageView) van.findViewById(2131362834);
            colorIcon.setVisibility(View.GONE);
            badgeView = (ImageView) van.findViewById(2131362939);
            photoView = (ImageView) van.findViewById(2131362899);
            codeText = (TextView) van.findViewById(2131364255);
            LinearLayout row1 = (LinearLayout) ViewHelper.colorAndFind("cart_cell_fg_color", (TextView) ViewHelper.colorAndFind("cart_cell_fg_color", codeText, van, 2131364426), van, 2131363150);
            LinearLayout row2 = (LinearLayout) van.findViewById(2131363151);
            LinearLayout row3 = (LinearLayout) van.findViewById(2131363152);
            LinearLayout row4 = (LinearLayout) van.findViewById(2131363153);
            LinearLayout row5 = (LinearLayout) van.findViewById(2131363154);
            LinearLayout row6 = (LinearLayout) van.findViewById(2131363155);
            LinearLayout row7 = (LinearLayout) van.findViewById(2131363156);
            LinearLayout row8 = (LinearLayout) van.findViewById(2131363157);
            TextView label1 = (TextView) van.findViewById(2131364344);
            TextView label2 = (TextView) van.findViewById(2131364345);
            TextView label3 = (TextView) van.findViewById(2131364346);
            TextView label4 = (TextView) van.findViewById(2131364347);
            TextView label5 = (TextView) van.findViewById(2131364348);
            TextView label6 = (TextView) van.findViewById(2131364349);
            TextView label7 = (TextView) van.findViewById(2131364350);
            TextView label8 = (TextView) van.findViewById(2131364351);

            label1.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            label2.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            label7.setTextColor(StringHelper.resolveColor(label5, StringHelper.resolveColor(label3, ThemeColors.getColor("cart_cell_fg_color"), "cart_cell_fg_color", label4, "cart_cell_fg_color"), "cart_cell_fg_color", label6, "cart_cell_fg_color"));

            label8.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            TextView value1 = (TextView) van.findViewById(2131364516);
            TextView value2 = (TextView) van.findViewById(2131364517);
            TextView value3 = (TextView) van.findViewById(2131364518);
            TextView value4 = (TextView) van.findViewById(2131364519);
            TextView value5 = (TextView) van.findViewById(2131364520);
            TextView value6 = (TextView) van.findViewById(2131364521);
            TextView value7 = (TextView) van.findViewById(2131364522);
            TextView value8 = (TextView) van.findViewById(2131364523);

            label1.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            label2.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            label7.setTextColor(StringHelper.resolveColor(label5, StringHelper.resolveColor(label3, ThemeColors.getColor("cart_cell_fg_color"), "cart_cell_fg_color", label4, "cart_cell_fg_color"), "cart_cell_fg_color", label6, "cart_cell_fg_color"));

            label8.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            ImageView indicator1 = (ImageView) van.findViewById(2131362914);
            ImageView indicator2 = (ImageView) van.findViewById(2131362915);
            ImageView indicator3 = (ImageView) van.findViewById(2131362916);
            ImageView indicator4 = (ImageView) van.findViewById(2131362917);
            ImageView indicator5 = (ImageView) van.findViewById(2131362918);
            ImageView indicator6 = (ImageView) van.findViewById(2131362919);
            ImageView indicator7 = (ImageView) van.findViewById(2131362920);
            ImageView indicator8 = (ImageView) van.findViewById(2131362921);
            cells.clear();
            // Order matters: binding shows section i in cell i, so each rowN, labelN, valueN and
            // indicatorN must share one index.
            cells.add(new AttributeCell(row1, label1, value1, indicator1));
            cells.add(new AttributeCell(row2, label2, value2, indicator2));
            cells.add(new AttributeCell(row3, label3, value3, indicator3));
            cells.add(new AttributeCell(row4, label4, value4, indicator4));
            cells.add(new AttributeCell(row5, label5, value5, indicator5));
            cells.add(new AttributeCell(row6, label6, value6, indicator6));
            cells.add(new AttributeCell(row7, label7, value7, indicator7));
            cells.add(new AttributeCell(row8, label8, value8, indicator8));
            priceText = (TextView) van.findViewById(2131364434);
            ((LinearLayout) van.findViewById(2131363301)).setVisibility(View.GONE);
        }

    }

    /**
     * Groups the four views of one attribute row, so binding can treat the eight rows as a list
     * indexed like the sections.
     */
    public static final class AttributeCell {

        public final ImageView indicator;
        public final LinearLayout layout;
        public final TextView labelText;
        public final TextView valueText;

        public AttributeCell(LinearLayout layout, TextView labelText, TextView valueText, ImageView indicator) {
            this.layout = layout;
            this.labelText = labelText;
            this.valueText = valueText;
            this.indicator = indicator;
        }
    }

    /**
     * Group header showing title, weight, counts and wastage with an expand arrow. A tap on its
     * center section toggles the group's expanded state.
     */
    public final class SummaryViewHolder extends RecyclerView.ViewHolder {

        public final ImageView expandIcon;
        public final TextView wastageText;
        public final TextView weightText;
        public final TextView quantityText;
        public final TextView pcsLabel;
        public final TextView wastageDivider;
        public final TextView titleText;
        public final TextView pieceText;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            LinearLayout centerSection = (LinearLayout) itemView.findViewById(2131363100);
            TextView titleText = (TextView) itemView.findViewById(2131364380);
            this.titleText = titleText;
            TextView centerLabelText = (TextView) itemView.findViewById(2131364505);
            this.weightText = centerLabelText;
            TextView pcsText = (TextView) itemView.findViewById(2131364498);
            this.quantityText = pcsText;
            TextView wastageText = (TextView) itemView.findViewById(2131364528);
            this.wastageText = wastageText;
            TextView wastageDivider = (TextView) itemView.findViewById(2131364403);
            this.wastageDivider = wastageDivider;
            ImageView expandIcon = (ImageView) itemView.findViewById(2131362837);
            this.expandIcon = expandIcon;
            pcsLabel = (TextView) itemView.findViewById(2131364529);
            TextView setsText = (TextView) itemView.findViewById(2131364402);
            this.pieceText = (TextView) itemView.findViewById(2131364499);
            centerSection.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));

            titleText.setTextColor(ThemeColors.getColor("btn_primary_color"));

            wastageText.setTextColor(StringHelper.resolveColor(pcsText, StringHelper.resolveColor(centerLabelText, ThemeColors.getColor("cart_summary_section_detail_fg_color"), "cart_hairline_color", pcsLabel, "cart_summary_section_detail_fg_color"), "cart_hairline_color", wastageDivider, "cart_summary_section_detail_fg_color"));

            expandIcon.setColorFilter(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            pieceText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            setsText.setTextColor(ThemeColors.getColor("cart_hairline_color"));

            centerSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SummaryViewHolder holder = SummaryViewHolder.this;
                    CartGroupedAdapter adapter = CartGroupedAdapter.this;

                    // Collapse every other expanded group
                    int position = holder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only summary rows (isLoading) are collapsed, and the tapped row is skipped
                    // here and toggled below, so at most one group stays expanded after a tap.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        if (i != position) {
                            SelectionState info = adapter.items.get(i);
                            if (info.isLoading) {
                                info.isEdited = false;
                            }
                        }
                    }
                    if (adapter.items.get(holder.getBindingAdapterPosition()).isEdited) {
                        adapter.items.get(holder.getBindingAdapterPosition()).isEdited = false;
                    } else {
                        adapter.items.get(holder.getBindingAdapterPosition()).isEdited = true;
                    }

                    FieldActionListener ll = adapter.listener;

                    // The listener receives the new isEdited value together with the row. The
                    // adapter does not refresh any views here, and expandIcon's rotation is set
                    // only in onBindViewHolder.
                    if (ll != null) {
                        ll.setFieldEnabled(adapter.items.get(holder.getBindingAdapterPosition()).isEdited, adapter.items.get(holder.getBindingAdapterPosition()));
                    }
                }
            });

            // Read once when the holder is built, so a later change to this setting affects only
            // holders created afterwards, while binding re-reads it for the text.
            if (AppConfig.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                setsText.setVisibility(View.VISIBLE);
                this.pieceText.setVisibility(View.VISIBLE);
            } else {
                setsText.setVisibility(View.GONE);
                this.pieceText.setVisibility(View.GONE);
            }
        }

    }
}
