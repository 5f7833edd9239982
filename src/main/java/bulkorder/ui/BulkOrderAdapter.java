/*
 * RecyclerView adapter that shows bulk order items as cards with the category name, hierarchy,
 * pieces with weight range, total weight and remark. Its view holder wires a delete icon that asks
 * for confirmation, with BulkItemDeleteRequest as the alert's button listener. A card tap opens
 * BulkOrderItemActivity in EDIT mode while the activity's mode is NORMAL. The owner must set items
 * and mode before holders are created, and listener is optional. context is taken from the parent
 * in onCreateViewHolder.
 */
package bulkorder.ui;

import app.bulkorder.BulkItemDeleteRequest;
import app.bulkorder.BulkOrderActivityHolder;
import app.callbacks2.ActivityHolder;
import app.theme.AlertBuilder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;

import java.util.ArrayList;

public final class BulkOrderAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null once the adapter is attached, since getItemCount() and binding read it
     * directly.
     */
    public ArrayList<BulkOrderItem> items;

    /**
     * When null, delete and card taps do nothing. The click handlers cast it to
     * BulkOrderActivityHolder, so any other ActivityHolder type throws ClassCastException.
     */
    public ActivityHolder listener;

    /**
     * Set from the parent in onCreateViewHolder and used for string lookups during binding, which
     * RecyclerView always does after a holder exists.
     */
    public Context context;

    /**
     * Read in each holder's constructor, where VIEW, ignoring case, hides the delete icon. It must
     * be non-null by then.
     */
    public String mode;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BulkOrderViewHolder bulkViewHolder = (BulkOrderViewHolder) holder;
        BulkOrderAdapter adapter = bulkViewHolder.getAdapter();
        int adapterPos = bulkViewHolder.getBindingAdapterPosition();
        // The item is taken from the holder's binding position rather than from the position
        // parameter.
        BulkOrderItem item = adapter.items.get(adapterPos);

        TextView textView1 = bulkViewHolder.titleText;
        String str = item.catName;
        textView1.setText(str);
        TextView textView2 = bulkViewHolder.subtitleText;
        String str2 = item.catHierarchy;
        textView2.setText(str2);
        TextView detailText = bulkViewHolder.detailText;
        StringBuilder sb = new StringBuilder();
        StringBuilder append = sb.append(item.pieces).append(" ");
        Context context = adapter.context;
        String string = context.getString(2131952963);
        StringBuilder sb2 = append.append(string);
        // With pieces 5 and a range of 10 to 20, the text is "5 ", a label, "10-20", two spaces,
        // then the unit string.
        StringBuilder append2 = sb2.append(item.wtRangeFrom + "-" + item.wtRangeTo);
        String unit = "  ";
        StringBuilder sb3 = append2.append(unit);
        String appendPair = sb3.append(context.getString(2131952274)).toString();
        detailText.setText(appendPair);
        TextView priceText = bulkViewHolder.amountText;
        // The amount view shows total weight, two spaces and the same unit string, so 12.5 gives
        // "12.5  " followed by that string.
        StringBuilder sb4 = new StringBuilder().append(item.totalWt);
        StringBuilder sb5 = sb4.append("  ");
        String price = sb5.append(context.getString(2131952274)).toString();
        priceText.setText(price);
        TextView textView3 = bulkViewHolder.codeText;
        String str3 = item.itemRemark;
        textView3.setText(str3);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewvar = LayoutInflater.from(viewGroup.getContext())
                .inflate(2131558552, viewGroup, false);
        context = viewGroup.getContext();
        return new BulkOrderAdapter.BulkOrderViewHolder(viewvar);
    }



    public final class BulkOrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView subtitleText;
        public final TextView detailText;
        public final TextView amountText;
        public final TextView codeText;

        public BulkOrderViewHolder(View view) {
            super(view);


            titleText = view.findViewById(2131364039);
            subtitleText = view.findViewById(2131364139);
            detailText = view.findViewById(2131364166);
            amountText = view.findViewById(2131364208);
            codeText = view.findViewById(2131364158);

            ImageView deleteIcon = view.findViewById(2131362782);

            // mode is read only when the holder is built, so later changes reach only holders
            // created afterwards.
            if (mode.equalsIgnoreCase("VIEW")) {
                deleteIcon.setVisibility(View.GONE);

            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }


            CardView cardView = view.findViewById(2131362260);

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ActivityHolder holder = BulkOrderAdapter.BulkOrderViewHolder.this.getAdapter().listener;
                    if (holder != null) {
                        // The position is read at click time. NO_POSITION means the holder no
                        // longer maps to an item (for example during removal), so nothing happens.
                        int pos = BulkOrderAdapter.BulkOrderViewHolder.this.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        BulkOrderItem item = BulkOrderAdapter.BulkOrderViewHolder.this.getAdapter().items.get(pos);
                        BulkOrderActivityHolder activityHolder = (BulkOrderActivityHolder) holder;
                        Context context = activityHolder.activity;
                        AlertBuilder alertBuilder = AlertBuilder.create(context);
                        alertBuilder.setMessage("Alert", true);
                        alertBuilder.setSubtitle(context.getString(2131952761), true);
                        alertBuilder.setPositiveButton(context.getString(2131953073));
                        alertBuilder.setNegativeButton(context.getString(2131951817), true);
                        alertBuilder.cancelable = Boolean.TRUE;
                        alertBuilder.iconType = 2;
                        // BulkItemDeleteRequest does the deletion for the clicked item; unlike the
                        // matrix dialogs, this alert is cancelable.
                        alertBuilder.buttonListener = new BulkItemDeleteRequest(activityHolder, item);
                        alertBuilder.show();
                    }
                }
            });



            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ActivityHolder holder = BulkOrderAdapter.BulkOrderViewHolder.this.getAdapter().listener;
                    if (holder != null) {
                        int pos = BulkOrderAdapter.BulkOrderViewHolder.this.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        BulkOrderItem item = BulkOrderAdapter.BulkOrderViewHolder.this.getAdapter().items.get(pos);
                        BulkOrderActivity activity = ((BulkOrderActivityHolder) holder).activity;
                        // Only NORMAL mode, ignoring case, opens the editor, and taps in other
                        // modes are ignored. The item travels as an intent extra under item, with
                        // mode EDIT.
                        if (activity.mode.equalsIgnoreCase("NORMAL")) {
                            Intent intent = new Intent(activity, BulkOrderItemActivity.class);
                            intent.putExtra("item", item);
                            intent.putExtra("mode", "EDIT");
                            activity.startActivity(intent);
                        }
                    }
                }
            });





        }

        /**
         * Gives the inner holder its enclosing adapter, so listeners read the adapter's current
         * fields at click time.
         */
        final BulkOrderAdapter getAdapter() {
            return BulkOrderAdapter.this;
        }
    }
}
