package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.IndexListener;

import com.evravan.jewelflowpro.R;

import java.util.List;

/**
 * Rate rows of the slip (SlipFragment), one slip_rate_row each: label, quantity at the current
 * rate, and amount. Tapping a row hands its index to the listener, which edits that row's rate.
 * The metal and material lists differ only in the texts of a row.
 */
public abstract class SlipRateAdapter<T> extends RecyclerView.Adapter<SlipRateAdapter.RowHolder> {

    public IndexListener listener;

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView detail;
        public final TextView amount;

        public RowHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_slip_row_label);
            detail = view.findViewById(R.id.tv_slip_row_detail);
            amount = view.findViewById(R.id.tv_slip_row_amount);
        }
    }

    /** The rows shown, or null for none. */
    protected abstract List<T> rows();

    /** Writes one row's texts into the holder. */
    protected abstract void bind(RowHolder holder, T row);

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slip_rate_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        bind(holder, rows().get(position));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onIndexChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows() == null ? 0 : rows().size();
    }
}
