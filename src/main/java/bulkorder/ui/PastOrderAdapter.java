/*
 * RecyclerView adapter for past bulk orders. Each card shows the voucher number, date, status,
 * total weight in grams and remarks, and a tap opens BulkOrderActivity in VIEW mode for that
 * order. items must be set before the adapter is used. listener is optional, and its target must
 * be the PastBulkOrder activity, which also serves as the context that starts the next screen.
 */
package bulkorder.ui;

import app.bulkorder.BulkOrderData;
import app.valvaro.dispatch.MultiPurposeHandler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;

import java.util.ArrayList;

public final class PastOrderAdapter extends RecyclerView.Adapter {

    /**
     * Read by getItemCount() and by every bind, so it must be non-null once attached.
     */
    public ArrayList<BulkOrderData> items;

    /**
     * When null, card taps do nothing; its target is cast to PastBulkOrder.
     */
    public MultiPurposeHandler listener;


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PastOrderViewHolder pastatvHolder = (PastOrderViewHolder) holder;

        int pos = pastatvHolder.getBindingAdapterPosition();
        PastOrderAdapter adapter = pastatvHolder.getAdapter();
        BulkOrderData object = adapter.items.get(pos);

        String str = object.number;
        TextView textView2 = pastatvHolder.voucherText;
        // For example, number 1024 is shown as "Voucher No: 1024".
        textView2.setText("Voucher No: " + str);
        TextView textView3 = pastatvHolder.codeText;
        String str2 = object.date;
        textView3.setText(str2);
        TextView statusText = pastatvHolder.statusText;
        String str3 = object.status;
        statusText.setText(str3);

        StringBuilder sb = new StringBuilder();

        StringBuilder sb1 = sb;

        // The weight gets a " Gms" suffix, so 45.2 gives "45.2 Gms". items.get(pos) returns the
        // same entry as object above.
        StringBuilder sb2 = sb1.append(adapter.items.get(pos).totalWeight);
        String unit = " Gms";
        String str4 = sb2.append(unit).toString();



        TextView textView4 = pastatvHolder.weightText;
        textView4.setText(str4);
        TextView textView5 = pastatvHolder.designText;
        String str5 = adapter.items.get(pos).remarks;
        textView5.setText(str5);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewvar = LayoutInflater.from(viewGroup.getContext())
                .inflate(2131558911, viewGroup, false);
        return new PastOrderAdapter.PastOrderViewHolder(viewvar);
    }

    public final class PastOrderViewHolder extends RecyclerView.ViewHolder {

        public final TextView voucherText;

        public final TextView codeText;

        public final TextView statusText;

        public final TextView weightText;

        public final TextView designText;



        public PastOrderViewHolder(View viewvar) {
            super(viewvar);

            voucherText = (TextView) viewvar.findViewById(2131364217);
            codeText = (TextView) viewvar.findViewById(2131364060);
            statusText = (TextView) viewvar.findViewById(2131364205);
            weightText = (TextView) viewvar.findViewById(2131364208);
            designText = (TextView) viewvar.findViewById(2131364158);


            CardView cardView1 = (CardView) viewvar.findViewById(2131362260);
            cardView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View viewvar) {
                    MultiPurposeHandler handler = PastOrderAdapter.PastOrderViewHolder.this.getAdapter().listener;
                    if (handler != null) {
                        int pos = PastOrderAdapter.PastOrderViewHolder.this.getBindingAdapterPosition();
                        // The position is read at click time, and NO_POSITION means the holder no
                        // longer maps to an item, so nothing opens.
                        if (pos == RecyclerView.NO_POSITION) return;
                        BulkOrderData order = PastOrderAdapter.PastOrderViewHolder.this.getAdapter().items.get(pos);


                        // If target is not a PastBulkOrder, this cast throws ClassCastException.
                        Context context = (PastBulkOrder) handler.target;
                        Intent intent = new Intent(context, BulkOrderActivity.class);
                        intent.putExtra("item", order);
                        // The order goes under item and the mode under mode, the same keys the
                        // item editor receives from BulkOrderAdapter.
                        intent.putExtra("mode", "VIEW");
                        context.startActivity(intent);
                    }
                }

            });
        }

        final PastOrderAdapter getAdapter() {
            return PastOrderAdapter.this;
        }
    }



}
