package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.IndexListener;
import app.format.NumberFormatter;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.util.ArrayList;

/**
 * Metal rows of the slip (SlipFragment): metal name, weight at the current rate, and amount.
 * Tapping a row hands its index to the listener, which edits that metal's rate.
 */
public final class MetalAdapter extends RecyclerView.Adapter<MetalAdapter.MetalHolder> {

    public ArrayList<SlipData.MetalDetails> metalList = new ArrayList<>();
    public IndexListener listener;

    public final class MetalHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView detail;
        public final TextView amount;

        public MetalHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_slip_row_label);
            detail = view.findViewById(R.id.tv_slip_row_detail);
            amount = view.findViewById(R.id.tv_slip_row_amount);
        }
    }

    @NonNull
    @Override
    public MetalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MetalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slip_rate_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MetalHolder holder, int position) {
        SlipData.MetalDetails metal = metalList.get(position);
        holder.label.setText(metal.label);
        holder.detail.setText(metal.weight + " @ " + metal.change_rate);
        holder.amount.setText(NumberFormatter.formatAmount(metal.change_amount));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onIndexChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return metalList == null ? 0 : metalList.size();
    }
}
