/*
 * Shows each Order in enquiries as one row of enquiry_list_row. onCreateViewHolder inflates a row,
 * and the holder finds its views and sets its theme colors once. onBindViewHolder fills the fixed
 * text views, then fills fieldsContainer with one TextView per field and per label/value pair. The
 * holder itself is the row's click listener and reads the enquiry at its current position from the
 * shared list.
 */
package enquirylist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import java.util.ArrayList;

import app.theme.ThemeColors;

/**
 * Lists the enquiries (orders) of AllEnquiries: voucher number, date, client, order and person
 * names, remarks, then one line per finalize field and per total label. Tapping a row with an
 * order_url opens it in the web view.
 */
public final class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.EnquiryViewHolder> {

    /**
     * Used to build the line views and to start the web view from a tap.
     */
    public final Context context;
    /**
     * Read on every bind and click, so its contents must match what was last reported to the
     * adapter.
     */
    public final ArrayList<Order> enquiries;

    public EnquiryAdapter(Context context, ArrayList<Order> enquiries) {
        this.context = context;
        this.enquiries = enquiries;
    }

    @Override
    public int getItemCount() {
        return enquiries.size();
    }

    @Override
    public EnquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiry_list_row, parent, false);
        return new EnquiryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EnquiryViewHolder holder, int position) {
        Order order = enquiries.get(position);
        holder.voucherView.setText(order.voucherNo);
        holder.dateView.setText("Date : " + order.orderDate);
        holder.clientView.setText(order.clientName);
        // The person name is appended only when present: orderName "Bridal" with personName
        // "Sales" shows "Bridal - Sales", and with an empty personName just "Bridal".
        holder.nameView.setText(order.orderName + (order.personName.isEmpty() ? "" : " - " + order.personName));
        // The view is hidden when remarks are null or empty, and shown again when a recycled row
        // gets an enquiry with text.
        if (order.remarks != null && !order.remarks.isEmpty()) {
            holder.remarksView.setVisibility(View.VISIBLE);
            holder.remarksView.setText(order.remarks);
        } else {
            holder.remarksView.setVisibility(View.GONE);
        }
        // Field and total lines are rebuilt on every bind, so a recycled row never keeps the
        // lines of the enquiry it showed before.
        holder.fieldsContainer.removeAllViews();
        // Looked up once per bind and shared by every field and total line.
        int textColor = ThemeColors.getColor("all_order_cell_title_fg_color");
        if (order.fields != null) {
            for (Order.EnquiryField field : order.fields) {
                holder.fieldsContainer.addView(line(field.key + " : " + field.value, textColor));
            }
        }
        if (order.labels != null && order.values != null) {
            // Stops at the shorter list: 3 labels with 2 values give 2 lines.
            for (int i = 0; i < order.labels.size() && i < order.values.size(); i++) {
                holder.fieldsContainer.addView(line(order.labels.get(i) + " : " + order.values.get(i), textColor));
            }
        }
    }

    /**
     * Builds one 14sp text line in the given color, which is the cell title color here.
     */
    private TextView line(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(color);
        return view;
    }

    public final class EnquiryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView voucherView;
        public final TextView dateView;
        public final TextView clientView;
        public final TextView nameView;
        public final TextView remarksView;
        public final LinearLayout fieldsContainer;

        public EnquiryViewHolder(View view) {
            super(view);
            voucherView = view.findViewById(R.id.enquiry_voucher_no);
            dateView = view.findViewById(R.id.enquiry_date);
            clientView = view.findViewById(R.id.enquiry_client_name);
            nameView = view.findViewById(R.id.enquiry_order_name);
            remarksView = view.findViewById(R.id.enquiry_remarks);
            fieldsContainer = view.findViewById(R.id.enquiry_fields);
            // Colors are set when the holder is created, not on each bind, since they do not
            // depend on the enquiry.
            view.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
            voucherView.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer bound to an item, as during a removal, so the
            // tap is ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Order order = enquiries.get(position);
            // Rows without an order_url do nothing; otherwise the voucher number becomes the web
            // view's title.
            if (order.orderUrl == null || order.orderUrl.isEmpty()) {
                return;
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", order.voucherNo);
            intent.putExtra("url", order.orderUrl);
            context.startActivity(intent);
        }
    }
}
