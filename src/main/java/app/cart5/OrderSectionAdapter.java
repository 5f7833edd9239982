/*
 * Binds one row per CartItem group of an order and, on a tap, opens that group's products.
 * onBindViewHolder picks a rounded shape by position, tints it, and fills the title, weight, piece
 * count and wastage text. The holder's click handler records the tapped labourType in
 * selectedCode, rebinds every row so the tint follows, then replaces a fragment in the hosting
 * OrderDetailV3Activity. activity, items and listener are public fields that must be set before
 * use; selectedCode may stay null until the first tap.
 */
package app.cart5;

import app.account.callbacks.CategoryClickListener;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UiHelper;

import checks.Preconditions;

import app.format.NumberFormatter;

import app.compat.ContextCompatHelper;

import app.util.MapUtils;

import app.text.StringHelper;

import com.evravan.jewelflowpro.common.models.CartItem;

import app.cart6.CartGroupFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.ArrayList;

/**
 * Lists the order's labour-type groups; on tablets the group whose labourType matches selectedCode is tinted with the
 * theme colour.
 */
public final class OrderSectionAdapter extends RecyclerView.Adapter<OrderSectionAdapter.OrderSectionViewHolder> {

    /**
     * Used for the tablet check and for resolving the theme colour of the selected row.
     */
    public Activity activity;
    public ArrayList<CartItem> items;
    /**
     * When null, a tap still moves the selection but opens nothing; when set, its activity must be
     * an OrderDetailV3Activity, since the click handler casts it.
     */
    public CategoryClickListener listener;
    /**
     * Compared case-insensitively with labourType; a null value matches no row.
     */
    public String selectedCode;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(OrderSectionViewHolder holder, int position) {
        // One row is fully rounded; otherwise the first takes the top shape, the last the bottom
        // shape and the rest the middle shape.
        if (this.items.size() == 1) {
            holder.container.setBackgroundResource(R.drawable.radius_4dp);
        } else if (position == 0) {
            holder.container.setBackgroundResource(R.drawable.radius_4dp_top);
        } else if (position == this.items.size() - 1) {
            holder.container.setBackgroundResource(R.drawable.radius_4dp_bottom);
        } else {
            holder.container.setBackgroundResource(R.drawable.radius_4dp_middle);
        }

        CartItem item = this.items.get(position);
        // The cached UiHelper instance is created if absent before the tablet check.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // On phones every row takes the section background colour, whatever selectedCode holds.
        if (UiHelper.isTabletActivity(this.activity)) {
            if (item.labourType.equalsIgnoreCase(this.selectedCode)) {
                holder.container.getBackground().setColorFilter(ContextCompatHelper.getColor(this.activity, R.color.app_theme_color), PorterDuff.Mode.SRC_IN);
            } else {
                holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_summary_section_bg_color"), PorterDuff.Mode.SRC_IN);
            }
        } else {
            holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_summary_section_bg_color"), PorterDuff.Mode.SRC_IN);
        }

        holder.titleView.setText(item.labourTypeName);
        holder.weightView.setVisibility(View.VISIBLE);
        holder.extraView.setVisibility(View.VISIBLE);
        // Weight is grossWeight formatted to the gwt_decimal_count setting with " gms" appended;
        // the count is quantity followed by " pcs".
        holder.weightView.setText(NumberFormatter.format(item.grossWeight, AppConfig.getInstance().settings.get("gwt_decimal_count")) + " gms");
        holder.countView.setText(SwitchCallback.appendPair(new StringBuilder(), item.quantity, " pcs"));
        // An empty wastage hides the divider and percentage; the percentage text is still written
        // below on both paths, from wastage followed by "% W".
        if (item.wastage.isEmpty()) {
            holder.divider.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.percentView.setVisibility(View.VISIBLE);
        }
        SwitchCallback.setTextFromParts(new StringBuilder(), item.wastage, "% W", holder.percentView);
    }

    @Override
    public final OrderSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderSectionViewHolder holder = new OrderSectionViewHolder(MapUtils.inflate(parent, R.layout.row_order_section_item, parent, false));
        return holder;
    }

    public final class OrderSectionViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container = (LinearLayout) this.itemView.findViewById(R.id.section);
        public final TextView countView;
        public final TextView divider;
        public final TextView extraView;
        public final TextView percentView;
        public final TextView titleView;
        public final TextView weightView;

        public OrderSectionViewHolder(View view) {
            super(view);
            // The box layout is looked up here and hidden at the end of the constructor, so no row
            // shows it.
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.box);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.weightView = (TextView) view.findViewById(R.id.weight);
            this.countView = (TextView) view.findViewById(R.id.pcs);
            this.percentView = (TextView) view.findViewById(R.id.pct);
            this.divider = (TextView) view.findViewById(R.id.divider);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            this.extraView = (TextView) view.findViewById(R.id.extra);
            this.titleView.setTextColor(ThemeColors.getColor("btn_primary_color"));
            this.weightView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.divider.setTextColor(StringHelper.resolveColor(this.extraView, ThemeColors.getColor("cart_hairline_color"), "cart_summary_section_detail_fg_color", this.countView, "cart_hairline_color"));
            this.percentView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            iconView.setImageResource(R.drawable.icon_right);
            iconView.setColorFilter(ThemeColors.getColor("cart_hairline_color"));
            // Registered once per holder, so the position is read at click time rather than
            // captured at bind time.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"NotifyDataSetChanged"})
                public final void onClick(View v) {
                    int position = OrderSectionViewHolder.this.getBindingAdapterPosition();
                    // NO_POSITION means the holder is not tied to an adapter position at the
                    // moment of the tap, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    OrderSectionAdapter.this.selectedCode = OrderSectionAdapter.this.items.get(position).labourType;
                    // Updating selectedCode and rebinding every row moves the highlight before the
                    // products are opened.
                    OrderSectionAdapter.this.notifyDataSetChanged();
                    if (OrderSectionAdapter.this.listener != null) {
                        // The fragment receives the group's name and labourType together with the
                        // host activity's selectedGroupBy and orderId.
                        CartGroupFragment newInstance = CartGroupFragment.newInstance(OrderSectionAdapter.this.items.get(position).labourTypeName, OrderSectionAdapter.this.items.get(position).labourType, ((OrderDetailV3Activity) OrderSectionAdapter.this.listener.activity).selectedGroupBy, ((OrderDetailV3Activity) OrderSectionAdapter.this.listener.activity).orderId);
                        if (UiHelper.cachedInstance == null) {
                            UiHelper.cachedInstance = new UiHelper();
                        }
                        Preconditions.checkNotNull(UiHelper.cachedInstance);
                        // On a tablet the products replace whatever cartContainer holds, with no
                        // back-stack entry, so Back does not return to the previous group.
                        if (UiHelper.isTablet((OrderDetailV3Activity) OrderSectionAdapter.this.listener.activity)) {

                            FragmentManager manager = ((OrderDetailV3Activity) OrderSectionAdapter.this.listener.activity).getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                            transaction.replace(R.id.cartContainer, newInstance, null);
                            transaction.commit();
                            return;
                        }
                        ((OrderDetailV3Activity) OrderSectionAdapter.this.listener.activity).binding.productsPanel.setVisibility(View.VISIBLE);

                        FragmentManager manager2 = ((OrderDetailV3Activity) OrderSectionAdapter.this.listener.activity).getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction2 = manager2.beginTransaction();
                        transaction2.replace(R.id.cartProductsFragment, newInstance, null);
                        transaction2.addToBackStack("order_product_" + OrderSectionAdapter.this.items.get(position).labourType);
                        transaction2.commit();
                    }
                }
            });
            layout.setVisibility(View.GONE);
        }
    }
}
