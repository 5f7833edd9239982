/*
 * Binds a list of orders into cards in a RecyclerView and opens an order's detail screen when a
 * card is tapped. onCreateViewHolder inflates one card layout and looks up its views once;
 * onBindViewHolder then fills those views from the order at that position, hiding each line whose
 * source field is empty. It also rebuilds two dynamic containers on every bind: extra key/value
 * fields, and a two-column grid of label/value cells. The orders list is shared by reference
 * between the adapter and every view holder, and a tap resolves its order through the holder's
 * current binding position. Feature toggles read from the AppConfig settings map decide whether
 * the status badge shows and which detail activity is launched.
 */
package app.adapter2;

import app.account.callbacks.SwitchTask;
import app.totals.CartTotals;
import checks.Preconditions;
import dates.DateFormatter;
import app.util.MapUtils;
import app.text.StringHelper;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.ArrayList;

public final class OrderListAdapter2 extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The same list instance is handed to every view holder, so the adapter and the click handlers
     * always index into one shared list.
     */
    public final ArrayList<Order> orders;

    public OrderListAdapter2(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public final int getItemCount() {
        // The row count is the live size of the shared list, so changes to it must be followed by
        // the adapter's notify calls.
        return this.orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder instances.
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        Order order = this.orders.get(position);
        TextView orderNumberText = orderViewHolder.orderNumberText;
        Context context = this.context;

        orderNumberText.setText(context.getString(2131952605) + ": " + CartTotals.capitalize(order.voucherNo));

        TextView clientText = orderViewHolder.clientText;
        clientText.setVisibility(View.VISIBLE);
        // This text and visibility are provisional; the client-name check further down sets the
        // final state of this same view.
        clientText.setText(context.getString(2131951861) + " " + CartTotals.capitalize(order.clientName));

        // isEmpty needs a non-null string, so every Order text field read in this method must be
        // non-null.
        if (order.voucherOrderType.isEmpty()) {
            orderViewHolder.voucherTypeText.setVisibility(View.GONE);
        } else {
            TextView voucherTypeText = orderViewHolder.voucherTypeText;
            voucherTypeText.setVisibility(View.VISIBLE);
            String voucherOrderType = order.voucherOrderType;

            SwitchTask.appendAndSetText(new StringBuilder("Voucher Order Type:  "), voucherOrderType, voucherTypeText);
        }

        // The stored date is parsed with the first pattern and reformatted with the second, so the
        // card shows day, short month name and year without the time.
        String formattedDate = DateFormatter.convert("yyyy-MM-d hh:mm:ss",
                "dd-MMM-yyyy", order.orderDate);
        orderViewHolder.orderDateText.setText(formattedDate);
        // This block overrides the earlier client assignment: an empty name hides the line, and
        // otherwise the text is replaced with a fixed "Client: " prefix.
        if (!order.clientName.isEmpty()) {
            clientText.setVisibility(View.VISIBLE);
            clientText.setText("Client: ".concat(CartTotals.capitalize(order.clientName)));
        } else {
            clientText.setVisibility(View.GONE);
        }

        if (order.dispatch.isEmpty()) {
            orderViewHolder.dispatchText.setVisibility(View.GONE);
        } else {
            TextView dispatchText = orderViewHolder.dispatchText;
            dispatchText.setVisibility(View.VISIBLE);
            dispatchText.setText(context.getString(2131952876) + " " + CartTotals.capitalize(order.dispatch));
        }

        if (order.total.isEmpty()) {
            orderViewHolder.totalText.setVisibility(View.GONE);
        } else {
            TextView totalText = orderViewHolder.totalText;
            totalText.setVisibility(View.VISIBLE);
            totalText.setText(context.getString(2131951910) + " " + CartTotals.capitalize(order.total));
        }

        if (order.placedBy.isEmpty()) {
            orderViewHolder.placedByText.setVisibility(View.GONE);
        } else {
            TextView placedByText = orderViewHolder.placedByText;
            placedByText.setVisibility(View.VISIBLE);
            placedByText.setText("Placed By: ".concat(CartTotals.capitalize(order.placedBy)));
        }

        // Comparing with the empty string ignoring case is the same test as isEmpty here, so an
        // empty status or retailer hides its line.
        if (order.status.equalsIgnoreCase("")) {
            orderViewHolder.statusText.setVisibility(View.GONE);
        } else {
            TextView statusText = orderViewHolder.statusText;
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(context.getString(2131951949) + " " + CartTotals.capitalize(order.status));
        }

        if (order.retailer.equalsIgnoreCase("")) {
            orderViewHolder.retailerText.setVisibility(View.GONE);
        } else {
            TextView retailerText = orderViewHolder.retailerText;
            retailerText.setVisibility(View.VISIBLE);
            retailerText.setText(context.getString(2131952771) + " " + CartTotals.capitalize(order.retailer));
        }

        // The badge is shown only when this setting equals "show" ignoring case; any other value
        // hides it.
        if (AppConfig.getInstance().settings.get("hide_group_by_status_order_list_view").equalsIgnoreCase("show")) {
            int statusColor = ThemeColors.parseColor(order.statusBgColor);
            // The shared DrawableUtils instance is created on first use, so the drawable helpers
            // below always have an instance to work with.
            if (DrawableUtils.instance == null) {
                DrawableUtils.instance = new DrawableUtils();
            }
            Preconditions.checkNotNull(DrawableUtils.instance);
            // The same parsed colour is passed for both colour arguments, so the badge gets one
            // solid colour behind text in the order's foreground colour.
            Drawable bg = DrawableUtils.createRoundedDrawable(this.context, statusColor, statusColor, 4, 2);
            TextView statusBadge = orderViewHolder.statusBadge;
            statusBadge.setBackground(bg);
            statusBadge.setTextColor(ThemeColors.parseColor(order.statusFgColor));
            statusBadge.setText(order.statusName);
            statusBadge.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.statusBadge.setVisibility(View.GONE);
        }

        LinearLayout extraDetailsContainer = orderViewHolder.extraDetailsContainer;
        // Recycled card views keep the children added on their previous bind, so the container is
        // emptied first; without this, fields from other orders would pile up.
        extraDetailsContainer.removeAllViews();
        if (!order.fields.isEmpty()) {
            for (int i = 0; i < order.fields.size(); i++) {
                // A field is shown only when its visibility flag equals "1" and its value is
                // non-empty; each one becomes a bold, opaque black, 14sp line.
                if (order.fields.get(i).visibleInAllOrderList.equalsIgnoreCase("1")) {
                    if (!order.fields.get(i).value.isEmpty()) {
                        TextView textView = new TextView(context);
                        textView.setText(order.fields.get(i).key + " : " + order.fields.get(i).value);
                        textView.setTextSize(14.0f);
                        textView.setTextColor(-16777216);
                        textView.setTypeface(textView.getTypeface(), 1);
                        extraDetailsContainer.addView(textView);
                    }
                }
            }
        }


        LinearLayout itemsContainer = orderViewHolder.itemsContainer;
        // Emptied for the same reason as the extra-details container, since the grid below is
        // rebuilt from scratch on every bind.
        itemsContainer.removeAllViews();
        // Holds the current grid row; it is assigned when i is 0, before the first cell is added,
        // so it is never null when used.
        LinearLayout linearLayout1 = null;

        // Label/value cells are laid out two per row
        for (int i = 0; i < order.labels.size(); i++) {
            // Even indices open a new row and odd ones join it; for three labels, cells 0 and 1
            // share the first row and cell 2 starts a second row.
            int mod = i % 2;
            if (mod == 0) {
                LinearLayout horizontalLayout = new LinearLayout(context);
                horizontalLayout.setLayoutParams(new LayoutParams(-1, -2));
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (DrawableUtils.instance == null) {
                    DrawableUtils.instance = new DrawableUtils();
                }
                Preconditions.checkNotNull(DrawableUtils.instance);
                // Each row gets a bordered background using the cell background and hairline theme
                // colours, with 2 as the last argument.
                Drawable gradientDrawable = DrawableUtils.getInstance().createBorderedBackground(context, ThemeColors.getColor("all_order_cell_bg_color"), ThemeColors.getColor("all_order_cell_hairline_color"), 2);
                horizontalLayout.setBackground(gradientDrawable);

                itemsContainer.addView(horizontalLayout);
                linearLayout1 = horizontalLayout;
            }

            LinearLayout linearLayout = new LinearLayout(context);
            // Every cell is full width with weight 1, so two cells in one row split the width
            // equally.
            linearLayout.setLayoutParams(new LayoutParams(-1, -2, 1.0f));
            UiHelper.UiHelperProvider.getInstance();
            int paddingTop = UiHelper.dpToPx(context, 5);
            UiHelper.UiHelperProvider.getInstance();
            linearLayout.setPadding(0, paddingTop, 0,
                    UiHelper.dpToPx(context, 5));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.removeAllViews();

            // Title TextView
            TextView titleTextView = new TextView(context);
            // Zero width with weight 1 lets the title take whatever space the wrap-content value
            // leaves.
            titleTextView.setLayoutParams(new LayoutParams(0, -2, 1.0f));
            titleTextView.setText(order.labels.get(i));

            // Right-hand (odd) cells also get 10dp of start padding so their title does not sit
            // against the divider of the left cell.
            if (mod != 0) {
                UiHelper.UiHelperProvider.getInstance();
                int paddingStart = UiHelper.dpToPx(context, 10);
                UiHelper.UiHelperProvider.getInstance();
                int paddingEnd = UiHelper.dpToPx(context, 10);
                UiHelper.UiHelperProvider.getInstance();
                titleTextView.setPadding(paddingStart, 0, paddingEnd,
                        UiHelper.dpToPx(context, 10));
            } else {
                UiHelper.UiHelperProvider.getInstance();
                int paddingEnd = UiHelper.dpToPx(context, 10);
                UiHelper.UiHelperProvider.getInstance();
                titleTextView.setPadding(0, 0, paddingEnd,
                        UiHelper.dpToPx(context, 10));
            }

            titleTextView.setGravity(Gravity.CENTER_VERTICAL);
            titleTextView.setTextSize(16.0f);
            titleTextView.setTextColor(ThemeColors.getColor("all_order_cell_subtitle_fg_color"));

            // Value TextView
            TextView valueTextView = new TextView(context);
            valueTextView.setLayoutParams(new LayoutParams(-2, -2));
            // values is indexed with the label index, so it must hold at least as many entries as
            // labels, or this get throws.
            valueTextView.setText(order.values.get(i));
            valueTextView.setTextSize(16.0f);
            valueTextView.setGravity(Gravity.CENTER_VERTICAL);
            UiHelper.UiHelperProvider.getInstance();
            int valuePaddingEnd = UiHelper.dpToPx(context, 20);
            UiHelper.UiHelperProvider.getInstance();
            valueTextView.setPadding(0, 0, valuePaddingEnd,
                    UiHelper.dpToPx(context, 10));
            valueTextView.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));

            // Vertical Divider View
            View dividerView = new View(context);
            UiHelper.UiHelperProvider.getInstance();
            int dividerWidth = UiHelper.dpToPx(context, 2);
            // The divider is 2dp wide and as tall as its cell.
            dividerView.setLayoutParams(new LayoutParams(dividerWidth, -1));
            dividerView.setBackgroundColor(ThemeColors.getColor("all_order_cell_hairline_color"));
            UiHelper.UiHelperProvider.getInstance();
            int dividerPaddingLeft = UiHelper.dpToPx(context, 10);
            UiHelper.UiHelperProvider.getInstance();
            int dividerPaddingTop = UiHelper.dpToPx(context, 10);
            UiHelper.UiHelperProvider.getInstance();
            int dividerPaddingRight = UiHelper.dpToPx(context, 10);
            UiHelper.UiHelperProvider.getInstance();
            dividerView.setPadding(dividerPaddingLeft, dividerPaddingTop, dividerPaddingRight, UiHelper.dpToPx(context, 10));

            linearLayout.addView(titleTextView);
            linearLayout.addView(valueTextView);

            // Only left-hand cells get the divider, placing one vertical line between the two
            // columns.
            if (mod == 0) {
                linearLayout.addView(dividerView);
            }

            linearLayout1.addView(linearLayout);

            // The last row loses its bordered background; if it holds a single cell, a transparent
            // weighted spacer fills the empty right column so that cell keeps half the width.
            if (i == order.labels.size() - 1) {
                linearLayout1.setBackground(null);
                if (mod == 0) {
                    // Fill the empty second column of the last row
                    View spacer = new View(context);
                    spacer.setLayoutParams(new LayoutParams(-1, -1, 1.0f));
                    spacer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    // These padding values are raw pixels, unlike the dp-converted padding used
                    // elsewhere in this method.
                    spacer.setPadding(10, 0, 10, 0);
                    linearLayout1.addView(spacer);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated without attaching it to the parent, which RecyclerView needs
        // because it adds and removes item views itself.
        View view = MapUtils.inflate(parent, 2131558799, parent, false);
        OrderViewHolder orderViewHolder = new OrderViewHolder(view, orders);
        // The whole card is clickable, and the holder acts as its click listener.
        view.setOnClickListener(orderViewHolder);
        return orderViewHolder;
    }

    /**
     * Caches one card's views and handles taps on it, using the outer adapter's context to launch
     * the detail screens.
     */
    public final class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ArrayList<Order> orders;
        public final TextView orderNumberText,
                clientText,
                totalText,
                voucherTypeText,
                dispatchText,
                statusBadge,
                placedByText,
                orderDateText,
                retailerText,
                statusText;
        public final LinearLayout itemsContainer,
                extraDetailsContainer;

        public OrderViewHolder(View itemView, ArrayList<Order> orders) {
            super(itemView);
            this.orders = orders;
            // Views are looked up once per holder here, so each bind only sets text, colours and
            // visibility.
            orderNumberText = (TextView) itemView.findViewById(2131363548);
            clientText = (TextView) itemView.findViewById(2131363547);
            totalText = (TextView) itemView.findViewById(2131362248);
            voucherTypeText = (TextView) itemView.findViewById(2131363550);
            dispatchText = (TextView) itemView.findViewById(2131363814);
            statusBadge = (TextView) itemView.findViewById(2131363883);
            itemsContainer = (LinearLayout) itemView.findViewById(2131363055);
            extraDetailsContainer = (LinearLayout) itemView.findViewById(2131363056);
            placedByText = (TextView) itemView.findViewById(2131363579);
            orderDateText = (TextView) itemView.findViewById(2131363546);
            CardView cardView = (CardView) itemView.findViewById(2131362761);
            retailerText = (TextView) itemView.findViewById(2131363651);
            statusText = (TextView) itemView.findViewById(2131362302);
            // Title colours and the card background come from theme colour keys and are set once
            // per holder, not on each bind.
            retailerText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            statusText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            cardView.setCardBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
            cardView.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
            orderNumberText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            clientText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            placedByText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            // The total's colour is the result of StringHelper.resolveColor, which is also given
            // the date and dispatch views along with the title colour and its key.
            totalText.setTextColor(StringHelper.resolveColor(orderDateText, ThemeColors.getColor("all_order_cell_title_fg_color"), "all_order_cell_title_fg_color", dispatchText, "all_order_cell_title_fg_color"));
            voucherTypeText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
        }

        @Override
        public final void onClick(View v) {
            // A holder whose item was removed or is waiting for layout has no position, so the tap
            // is ignored to avoid reading outside the list.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The tapped order is stored in the global AppConfig before launch so the detail
            // screen can reach the full object as well as the extras.
            AppConfig.getInstance().selectedOrder = this.orders.get(getBindingAdapterPosition());
            // When cart_style equals "1" ignoring case, the V2 or V3 detail screen opens; any
            // other value opens V1.
            if (AppConfig.getInstance().settings.get("cart_style").equalsIgnoreCase("1")) {
                String orderId = orders.get(getBindingAdapterPosition()).id;
                Intent intent;
                // A paging option of "yes" ignoring case selects the V3 screen; any other value
                // selects V2.
                if (AppConfig.getInstance().settings.get("show_cartVC_with_paging_options").equalsIgnoreCase("yes")) {
                    intent = new Intent(context, OrderDetailV3Activity.class);
                } else {
                    intent = new Intent(context, OrderDetailV2Activity.class);
                }
                // The same position is looked up again for each extra, so all of them come from
                // the order that was tapped.
                intent.putExtra("order_id", orderId);
                intent.putExtra("voucher_no", orders.get(getBindingAdapterPosition()).voucherNo);
                intent.putExtra("voucher_type", orders.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order", orders.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("random_string", orders.get(getBindingAdapterPosition()).randomString);
                intent.putExtra("is_default_status", orders.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("order_url", orders.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("orderStatusId", orders.get(getBindingAdapterPosition()).orderStatusMasterId);
                intent.putExtra("retailer", orders.get(getBindingAdapterPosition()).retailer);
                context.startActivity(intent);
            } else {
                // The V1 screen gets the same extras apart from random_string and orderStatusId.
                String orderId = orders.get(getBindingAdapterPosition()).id;
                Intent intent = new Intent(context, OrderDetailV1Activity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("voucher_no", orders.get(getBindingAdapterPosition()).voucherNo);
                intent.putExtra("voucher_type", orders.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order", orders.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("is_default_status", orders.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("order_url", orders.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("retailer", orders.get(getBindingAdapterPosition()).retailer);
                context.startActivity(intent);
            }
        }
    }
}
