/*
 * Shows a list of orders as cards in a RecyclerView and opens an order detail screen when a card
 * is tapped. Each bind writes the voucher number, total, date and optional remarks into fixed
 * views, then rebuilds a column of "label : value" lines from the order's paired lists. The
 * adapter and every holder share the one list passed to the constructor. Holders read from that
 * list at click time by binding position, so the list and its position notifications must stay in
 * step. A tap stores the order in the AppConfig singleton. It then picks one of three detail
 * activities from the "cart_style" and "show_cartVC_with_paging_options" settings.
 */
package app.adapter2;

import app.ui.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.ArrayList;

import app.account.callbacks.SwitchTask;
import app.theme.ThemeColors;
import app.util.MapUtils;
import app.text.StringHelper;

/**
 * The adapter is declared raw, so onBindViewHolder checks the holder type before casting; any
 * other holder type is left unbound.
 */
public final class OrderListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored by reference, not copied, so changes the caller makes to it show
     * up here and must be followed by a notify call.
     */
    public final ArrayList<Order> orders;
    public final Context context;

    public OrderListAdapter(Context context, ArrayList<Order> arrayList) {
        this.context = context;
        this.orders = arrayList;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof OrderViewHolder) {
            OrderViewHolder holder = (OrderViewHolder) viewHolder;
            Order order = orders.get(pos);
            SwitchTask.appendAndSetText(new StringBuilder().append(context.getString(R.string.order_no)), order.voucherNo, holder.orderIdView);
            holder.totalView.setVisibility(View.VISIBLE);
            holder.totalView.setText(context.getString(R.string.total_amount) + order.total);

            // The date prefix is a literal string, unlike the other prefixes, which come from
            // string resources.
            holder.dateView.setText("Date : " + order.orderDate);

            // An empty remarks string hides the row instead of showing only the prefix.
            if (!order.remarks.isEmpty()) {
                holder.remarksView.setVisibility(View.VISIBLE);
                SwitchTask.appendAndSetText(new StringBuilder().append(context.getString(R.string.Remarks)), order.remarks, holder.remarksView);
            } else {
                // a recycled row must not keep the remarks of a previous order
                holder.remarksView.setVisibility(View.GONE);
            }

            (holder).itemsContainer.removeAllViews();

            // The container was emptied just before, so each bind rebuilds these lines from
            // scratch. Labels and values are paired by index, so values needs at least as many
            // entries as labels; for example labels ["Qty","Wt"] with values ["2","5.1"] gives
            // "Qty : 2" and "Wt : 5.1".
            for (int i = 0; i < (order.labels.size()); i++) {
                TextView orderKeyView = new TextView(context);
                orderKeyView.setText(order.labels.get(i) + " : " + order.values.get(i));
                orderKeyView.setTextSize(14);

                // ✅ Apply theme color
                int themeColor = ThemeColors.getColor("all_order_cell_title_fg_color");
                // The colour is looked up once per line on every bind, not cached in the holder.
                orderKeyView.setTextColor(themeColor);

                holder.itemsContainer.addView(orderKeyView);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //call the inflate method
        View itemView = MapUtils.inflate(parent, R.layout.order_list_widget, parent, false);
        // The holder receives the same list reference and listens for clicks on the whole item
        // view.
        OrderViewHolder orderViewHolder = new OrderViewHolder(itemView, orders);
        itemView.setOnClickListener(orderViewHolder);
        return orderViewHolder;
    }

    /**
     * Inner, non-static holder: onClick uses the outer adapter's context to start activities.
     */
    public final class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView orderIdView;
        public final TextView totalView;
        public final LinearLayout itemsContainer;
        public final TextView dateView;
        public final TextView remarksView;
        public final ArrayList<Order> orderList;

        public OrderViewHolder(View view, ArrayList<Order> orderList) {
            super(view);
            this.orderList = orderList;
            orderIdView = view.findViewById(R.id.orderIDTextView);
            totalView = view.findViewById(R.id.totalTextView);
            remarksView = view.findViewById(R.id.remarksTextView);
            itemsContainer = view.findViewById(R.id.itemsContainer);
            LinearLayout pixLl = view.findViewById(R.id.llbg);
            dateView = view.findViewById(R.id.dateView);
            CardView cardView = view.findViewById(R.id.homeWidgetsCardView);

            // Theme colours are applied once when the holder is created; onBindViewHolder does not
            // set them again.
            pixLl.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));

            int textColor = ThemeColors.getColor("all_order_cell_title_fg_color");
            orderIdView.setTextColor(textColor);
            remarksView.setTextColor(StringHelper.resolveColor(totalView, textColor, "all_order_cell_title_fg_color", dateView, "all_order_cell_title_fg_color"));
        }

        @Override
        public void onClick(View v) {
            // Set the selected order
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The selected order is stored before the activity starts, so the detail screen can
            // read it from the singleton.
            AppConfig.getInstance().selectedOrder = orderList.get(getBindingAdapterPosition());
            String CST = AppConfig.getInstance().settings.get("cart_style");

            // Only a cart_style of exactly "1" (case-insensitive) leads to V2 or V3; any other
            // value falls through to V1.
            if (CST.equalsIgnoreCase("1")) {
                String selectedOrderId = orderList.get(getBindingAdapterPosition()).id;
                String showCartWithPaging = AppConfig.getInstance().settings.get("show_cartVC_with_paging_options");
                Intent intent;
                if (showCartWithPaging.equalsIgnoreCase("yes")) {
                    // Use V3 when enabled
                    intent = new Intent(context, OrderDetailV3Activity.class);
                } else {
                    // Use V2 otherwise
                    intent = new Intent(context, OrderDetailV2Activity.class);
                }

                // Both branches pass the same core extras; only this branch also adds
                // random_string and orderStatusId.
                intent.putExtra("order_id", selectedOrderId);
                intent.putExtra("voucher_no", orderList.get(getBindingAdapterPosition()).voucherNo);
                intent.putExtra("voucher_type", orderList.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order", orderList.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("is_default_status", orderList.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("random_string", orderList.get(getBindingAdapterPosition()).randomString);
                intent.putExtra("order_url", orderList.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("orderStatusId", orderList.get(getBindingAdapterPosition()).orderStatusMasterId);
                intent.putExtra("retailer", orderList.get(getBindingAdapterPosition()).retailer);
                context.startActivity(intent);

            } else {
                // The V1 branch passes the same extras as above except random_string and
                // orderStatusId.
                String selectedOrderId = orderList.get(getBindingAdapterPosition()).id;
                Intent intent = new Intent(context, OrderDetailV1Activity.class);
                intent.putExtra("order_id", selectedOrderId);
                intent.putExtra("voucher_no", orderList.get(getBindingAdapterPosition()).voucherNo);
                intent.putExtra("voucher_type", orderList.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order", orderList.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("is_default_status", orderList.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("order_url", orderList.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("retailer", orderList.get(getBindingAdapterPosition()).retailer);
                context.startActivity(intent);

            }
        }
    }
}
