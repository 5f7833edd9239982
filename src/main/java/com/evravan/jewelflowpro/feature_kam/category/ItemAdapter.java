/*
 * Lists plain strings in the option_item layout, each row with a delete icon. A tap on the icon
 * reports the row's current position to an optional OnRemoveClickListener. The adapter never
 * removes anything itself. A listener such as RemoveItemListener must remove the entry and then
 * notify this adapter, and items is the caller's list, not a copy.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.util.MapUtils;

public final class ItemAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> items;
    /**
     * Optional; while it is null, delete taps are ignored. Only the delete icon reports taps; the
     * rest of the row does not.
     */
    public OnRemoveClickListener listener;

    public interface OnRemoveClickListener {
        void onRemove(int i);
    }

    public ItemAdapter(ArrayList<String> items) {
        new ArrayList<>();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = MapUtils.inflate(parent, R.layout.option_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((OptionViewHolder) holder).textView.setText(this.items.get(i));
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.nameTextView);
            ((ImageView) itemView.findViewById(R.id.deleteImageView)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (ItemAdapter.this.listener != null) {
                        // The position is read at click time so that earlier removals are
                        // respected. It can be -1 while a layout is pending; that tap is ignored.
                        int absoluteAdapterPosition = OptionViewHolder.this.getAbsoluteAdapterPosition();
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Only the index is passed on; the listener must look up and remove the
                        // entry itself.
                        ItemAdapter.this.listener.onRemove(absoluteAdapterPosition);
                    }
                }
            });
        }
    }
}
