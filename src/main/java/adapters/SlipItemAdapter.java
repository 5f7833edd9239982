package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.IndexListener;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Toggle;

import java.util.ArrayList;

/**
 * Rows of the estimate (EstimateFragment): each shows a component's name and amount. A row that is
 * not read-only can be ticked (the percent actions apply to the ticked rows), and tapping the
 * metal line's amount (the first row) hands its index to the listener, which edits that metal's rate.
 */
public final class SlipItemAdapter extends RecyclerView.Adapter<SlipItemAdapter.SlipItemHolder> {

    public ArrayList<Toggle> items = new ArrayList<>();
    public IndexListener listener;

    public final class SlipItemHolder extends RecyclerView.ViewHolder {
        public final CheckBox select;
        public final TextView key;
        public final TextView value;

        public SlipItemHolder(View view) {
            super(view);
            select = view.findViewById(R.id.cb_slip_item);
            key = view.findViewById(R.id.tv_slip_item_key);
            value = view.findViewById(R.id.tv_slip_item_value);
        }
    }

    @NonNull
    @Override
    public SlipItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slip_item_row, parent, false);
        return new SlipItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlipItemHolder holder, int position) {
        Toggle item = items.get(position);
        holder.key.setText(item.key);
        holder.value.setText(item.value);
        holder.key.setTextColor(ThemeColors.getColor("body_text_color"));
        holder.value.setTextColor(ThemeColors.getColor("body_text_color"));
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(item.isSelected);
        holder.select.setEnabled(!item.isReadOnly);
        holder.select.setOnCheckedChangeListener((button, checked) -> item.isSelected = checked);
        holder.value.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            // Only the metal line, which the estimate always lists first, has a rate to edit.
            if (listener != null && index == 0) {
                listener.onIndexChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
