/*
 * Lists OrderFieldData rows in the category_item layout. Each row shows the field's label and
 * hint, and an arrow appears for fields whose hint reads Dropdown. A tap on a row is reported to
 * an optional listener with the field and its position. Label and value colours are set from
 * ThemeColors once per holder. The item list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.category.ui2.OrderFieldData;
import app.theme.ThemeColors;
import app.util.MapUtils;

public final class FieldAdapter extends RecyclerView.Adapter {
    public final ArrayList<OrderFieldData> items;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(OrderFieldData orderFieldData, int i);
    }

    public FieldAdapter(ArrayList<OrderFieldData> items) {
        new ArrayList<>();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = MapUtils.inflate(parent, R.layout.category_item, parent, false);
        return new FieldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FieldViewHolder holder = (FieldViewHolder) viewHolder;
        holder.labelView.setText(this.items.get(i).fieldLabel);
        // fieldHint is used both as the shown text and for the arrow check below, so every entry
        // needs a non-null hint.
        holder.valueView.setText(this.items.get(i).fieldHint);
        // The match ignores case, so "dropdown" or "DROPDOWN" also shows the arrow. Both branches
        // set visibility because holders are reused and would otherwise keep the previous row's
        // arrow state.
        if (this.items.get(i).fieldHint.equalsIgnoreCase("Dropdown")) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
    }

    public final class FieldViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView valueView;
        public final ImageView arrowView;

        public FieldViewHolder(View itemView) {
            super(itemView);
            this.labelView = (TextView) itemView.findViewById(R.id.nameTextView);
            this.valueView = (TextView) itemView.findViewById(R.id.fieldHint);
            this.arrowView = (ImageView) itemView.findViewById(R.id.fieldDropdownImage);
            // Colours are applied once when the holder is created, not on each bind, since they do
            // not depend on the row.
            this.labelView.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
            this.valueView.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
            itemView.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (FieldAdapter.this.listener != null) {
                        // The position is read when the tap happens, so it reflects earlier
                        // removals. NO_POSITION, for a holder that is unbound or being removed,
                        // drops the tap.
                        int absoluteAdapterPosition = FieldViewHolder.this.getAbsoluteAdapterPosition();
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        FieldAdapter.this.listener.onItemClick(FieldAdapter.this.items.get(absoluteAdapterPosition), absoluteAdapterPosition);
                    }
                }
            });
        }
    }
}
