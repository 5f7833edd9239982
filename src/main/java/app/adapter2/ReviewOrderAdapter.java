/*
 * Lists order items for review, one card per ItemDetails, each showing the code, a piece count and
 * three formatted measures. Each measure is formatted with its own decimal-count setting, and its
 * container is hidden when CartTotals.trim of the raw value is "0". textColor must be set before
 * holders are created, because each holder constructor reads it once.
 */
package app.adapter2;

import app.ui.AppConfig;

import app.theme.ThemeColors;

import app.totals.CartTotals;
import app.format.NumberFormatter;
import app.util.MapUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.ItemDetails;

import java.util.ArrayList;

public final class ReviewOrderAdapter extends RecyclerView.Adapter {

    /**
     * Read only in the holder constructor; changing it later does not recolor holders that already
     * exist.
     */
    public int textColor;
    public ArrayList<ItemDetails> items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewOrderViewHolder h = (ReviewOrderViewHolder) holder;
        ItemDetails data = items.get(h.getBindingAdapterPosition());
        String code = data.code;
        h.titleText.setText(code);
        String text = data.name;
        // name is shown as the piece count, e.g. "4" becomes "4 Pcs".
        h.pcsText.setText(text += " Pcs");
        // rate, weight and amount feed the gross, net and material texts in that order, each
        // formatted with its own setting.
        h.grossWeightText.setText(text = NumberFormatter.format(data.rate, AppConfig.getInstance().settings.get("gwt_decimal_count")));
        h.netWeightText.setText(text = NumberFormatter.format(data.weight, AppConfig.getInstance().settings.get("nwt_decimal_count")));
        h.materialWeightText.setText(text = NumberFormatter.format(data.amount, AppConfig.getInstance().settings.get("material_decimal_count")));
        // Visibility tests CartTotals.trim of the raw value rather than the formatted text, and
        // only an exact "0" hides the container. Both branches set visibility so that recycled
        // cards are reset.
        text = CartTotals.trim(data.rate);
        if (text.equalsIgnoreCase("0")) {
            h.grossWeightContainer.setVisibility(View.GONE);
        } else {
            h.grossWeightContainer.setVisibility(View.VISIBLE);
        }
        text = CartTotals.trim(data.weight);
        if (text.equalsIgnoreCase("0")) {
            h.netWeightContainer.setVisibility(View.GONE);
        } else {
            h.netWeightContainer.setVisibility(View.VISIBLE);
        }
        text = CartTotals.trim(data.amount);
        if (text.equalsIgnoreCase("0")) {
            h.materialWeightContainer.setVisibility(View.GONE);
        } else {
            h.materialWeightContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // There is a single view type, so the viewType argument is ignored.
        View v = MapUtils.inflate(parent, 2131558907, parent, false);
        return new ReviewOrderViewHolder(v);
    }

    /**
     * Finds and colors every view once; binding only sets text and visibility.
     */
    public final class ReviewOrderViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout grossWeightContainer;// 2131363193
        public final LinearLayout netWeightContainer;// 2131363246
        public final LinearLayout materialWeightContainer;// 2131363339
        public final TextView materialWeightText;// 2131364475
        public final TextView titleText; // 2131364485
        public final TextView netWeightText; // 2131364386
        public final TextView pcsText; // 2131364397
        public final TextView grossWeightText; // 2131364322

        public ReviewOrderViewHolder(View itemView) {
            super(itemView);

            TextView titleText = (TextView) itemView.findViewById(2131364485);
            this.titleText = titleText;
            // Uses the adapter's textColor as it stands when this holder is built.
            titleText.setTextColor(textColor);
            TextView pcsText = (TextView) itemView.findViewById(2131364397);
            this.pcsText = pcsText;
            pcsText.setTextColor(textColor);
            ((CardView) itemView.findViewById(2131363399)).setBackgroundColor(ThemeColors.getColor("review_order_cell_bg_color"));

            grossWeightContainer = (LinearLayout) itemView.findViewById(2131363193);
            netWeightContainer = (LinearLayout) itemView.findViewById(2131363246);
            materialWeightContainer = (LinearLayout) itemView.findViewById(2131363339);

            TextView grossWeightText = (TextView) itemView.findViewById(2131364322);
            this.grossWeightText = grossWeightText;
            TextView grossWeightTitle = (TextView) itemView.findViewById(2131364321);
            grossWeightTitle.setTextColor(ThemeColors.getColor("review_order_cell_title_fg_color"));

            grossWeightText.setTextColor(ThemeColors.getColor("review_order_cell_subtitle_fg_color"));

            TextView netWeightText = (TextView) itemView.findViewById(2131364386);
            this.netWeightText = netWeightText;
            TextView netWeightTitle = (TextView) itemView.findViewById(2131364385);
            netWeightTitle.setTextColor(ThemeColors.getColor("review_order_cell_title_fg_color"));

            netWeightText.setTextColor(ThemeColors.getColor("review_order_cell_subtitle_fg_color"));

            TextView materialWeightText = (TextView) itemView.findViewById(2131364475);
            this.materialWeightText = materialWeightText;
            TextView materialWeightTitle = (TextView) itemView.findViewById(2131364474);
            materialWeightTitle.setTextColor(ThemeColors.getColor("review_order_cell_title_fg_color"));

            materialWeightText.setTextColor(ThemeColors.getColor("review_order_cell_subtitle_fg_color"));
        }

    }
}
