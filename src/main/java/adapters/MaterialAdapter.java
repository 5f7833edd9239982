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
 * Material rows of the slip (SlipFragment): material name, its quantity (carats, weight or pieces
 * by calculation type) at the current rate, and amount. Tapping a row hands its index to the
 * listener, which edits that material's rate.
 */
public final class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialHolder> {

    public ArrayList<SlipData.MaterialDetails> materialList = new ArrayList<>();
    public IndexListener listener;

    public final class MaterialHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView detail;
        public final TextView amount;

        public MaterialHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_slip_row_label);
            detail = view.findViewById(R.id.tv_slip_row_detail);
            amount = view.findViewById(R.id.tv_slip_row_amount);
        }
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MaterialHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slip_rate_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        SlipData.MaterialDetails material = materialList.get(position);
        String quantity;
        if ("Carat".equalsIgnoreCase(material.calc_type)) {
            quantity = material.cts + " cts";
        } else if ("Weight".equalsIgnoreCase(material.calc_type)) {
            quantity = material.wt;
        } else if ("Pieces".equalsIgnoreCase(material.calc_type)) {
            quantity = material.piece + " pcs";
        } else {
            quantity = "";
        }
        holder.label.setText(material.material_name);
        holder.detail.setText(quantity.isEmpty() ? "@ " + material.change_rate : quantity + " @ " + material.change_rate);
        holder.amount.setText(NumberFormatter.formatAmount(material.change_amount));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onIndexChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList == null ? 0 : materialList.size();
    }
}
