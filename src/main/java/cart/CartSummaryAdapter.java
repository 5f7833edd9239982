/*
 * Renders the grouped cart's summary rows, each showing a group's labour type name, gross weight,
 * piece count and wastage. Tapping a row stores that row's labourType in selectedProductId,
 * redraws every row and passes the group's name and type to the selection listener.
 * onBindViewHolder reads selectedProductId back, but it only highlights the selected row when the
 * activity is a tablet one. Row backgrounds are chosen by position, so a list of one, two or many
 * rows gets rounded corners only at its outer ends.
 */
package cart;

import app.ui.AppConfig;
import app.ui.UiHelper;

import app.theme.ThemeColors;

import app.format.NumberFormatter;

import app.util.MapUtils;

import app.text.StringHelper;

import app.compat.ContextCompatHelper;

import listeners.SummarySelectionListener;

import com.evravan.jewelflowpro.common.models.CartItem;

import app.cart4.CartGroupSelectListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

public final class CartSummaryAdapter extends RecyclerView.Adapter<CartSummaryAdapter.SummaryViewHolder> {
    public Activity activity;
    public ArrayList<CartItem> items;
    /**
     * Holds the labourType of the last tapped row and stays null until the first tap.
     * onBindViewHolder compares it case-insensitively against each row's labourType.
     */
    public String selectedProductId;
    public SummarySelectionListener selectionListener;

    /** items are the group totals (one CartItem per labour type) of the grouped cart list. */
    public CartSummaryAdapter(Activity activity, ArrayList<CartItem> items, SummarySelectionListener selectionListener) {
        this.activity = activity;
        this.items = items;
        this.selectionListener = selectionListener;
    }

    /**
     * Looks up its views and applies theme colours once per holder, then wires the row click.
     * Per-row data is set later in onBindViewHolder.
     */
    public final class SummaryViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final TextView detailView;
        public final TextView priceView;
        public final TextView quantityView;
        public final TextView subtitleView;
        public final TextView titleView;
        public final TextView weightView;

        public SummaryViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.container_view);
            LinearLayout llMetalDetails = (LinearLayout) view.findViewById(R.id.ll_metal_details);
            this.titleView = (TextView) view.findViewById(R.id.tv_header);
            this.priceView = (TextView) view.findViewById(R.id.price_amount);
            this.quantityView = (TextView) view.findViewById(R.id.quantity_total);
            this.weightView = (TextView) view.findViewById(R.id.sum_total_weight);
            this.detailView = (TextView) view.findViewById(R.id.details_toggle_btn);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_toggle_details);
            this.subtitleView = (TextView) view.findViewById(R.id.toggle_details);
            this.titleView.setTextColor(ThemeColors.getColor("btn_primary_color"));
            this.priceView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.detailView.setTextColor(StringHelper.resolveColor(this.subtitleView, ThemeColors.getColor("cart_hairline_color"), "cart_summary_section_detail_fg_color", this.quantityView, "cart_hairline_color"));
            this.weightView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            imageView.setImageResource(R.drawable.chevron_down);
            imageView.setColorFilter(ThemeColors.getColor("cart_hairline_color"));
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"NotifyDataSetChanged"})
                public final void onClick(View v) {
                    // The position is read at click time rather than captured when the row is
                    // bound, so it matches the current list. NO_POSITION, seen while the row is
                    // detached or mid-update, makes the tap a no-op.
                    int position = SummaryViewHolder.this.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SummaryViewHolder.this.getAdapter().selectedProductId = SummaryViewHolder.this.getAdapter().items.get(position).labourType;
                    // Every row is rebound so the previous highlight is cleared and the new one
                    // applied. A single-item notify would leave the old row tinted.
                    SummaryViewHolder.this.getAdapter().notifyDataSetChanged();
                    if (SummaryViewHolder.this.getAdapter().selectionListener != null) {
                        // selectionListener must be an app.cart4.CartGroupSelectListener, or the cast below
                        // throws.
                        CartItem item = SummaryViewHolder.this.getAdapter().items.get(position);
                        ((CartGroupSelectListener) SummaryViewHolder.this.getAdapter().selectionListener).onSummarySelected(item.labourTypeName, item.labourType);
                    }
                }
            });
            AppConfig.getInstance();
            // The metal details block is hidden for every summary row, and nothing in this adapter
            // shows it again.
            llMetalDetails.setVisibility(View.GONE);
        }

        /**
         * Gives the click handler access to the outer adapter's items, selection and listener.
         */
        final CartSummaryAdapter getAdapter() {
            return CartSummaryAdapter.this;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SummaryViewHolder(MapUtils.inflate(parent, R.layout.rr_cart_summary_section_row, parent, false));
    }

    @Override
    public final void onBindViewHolder(SummaryViewHolder holder, int position) {
        // The single-item case is checked first, because position 0 is also the last position
        // there. For three items, row 0 gets top_corner_bg, row 1 mid_layer_bg and row 2
        // bottom_corner_bg.
        if (this.items.size() == 1) {
            holder.container.setBackgroundResource(R.drawable.single_corner_bg);
        } else if (position == 0) {
            holder.container.setBackgroundResource(R.drawable.top_corner_bg);
        } else if (position == this.items.size() - 1) {
            holder.container.setBackgroundResource(R.drawable.bottom_corner_bg);
        } else {
            holder.container.setBackgroundResource(R.drawable.mid_layer_bg);
        }
        CartItem summary = this.items.get(position);
        // Creates the shared UiHelper instance on first use, before the tablet check runs.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // On phones every row gets the normal section colour whatever is selected. On tablets only
        // the row whose labourType matches selectedProductId gets grey 300.
        if (!UiHelper.isTabletActivity(this.activity)) {
            holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_summary_section_bg_color"), PorterDuff.Mode.SRC_IN);
        } else if (summary.labourType.equalsIgnoreCase(this.selectedProductId)) {
            holder.container.getBackground().setColorFilter(ContextCompatHelper.getColor(this.activity, R.color.md_grey_300), PorterDuff.Mode.SRC_IN);
        } else {
            holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_summary_section_bg_color"), PorterDuff.Mode.SRC_IN);
        }
        holder.titleView.setText(summary.labourTypeName);
        holder.priceView.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        // Gross weight is formatted with the decimal count taken from the gwt_decimal_count
        // setting, followed by " gms".
        holder.priceView.setText(NumberFormatter.format(summary.grossWt, AppConfig.getInstance().settings.get("gwt_decimal_count")) + " gms");
        holder.quantityView.setText(summary.quantity + " pcs");
        AppConfig.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes");
        // An empty wastage hides both weight views, but the text is still set below.
        if (summary.wastage.isEmpty()) {
            holder.detailView.setVisibility(View.GONE);
            holder.weightView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.weightView.setVisibility(View.VISIBLE);
        }
        holder.weightView.setText(summary.wastage + "% W");
    }
}
