/*
 * Lists CategoryEntry rows, one name per row in the category_item layout, and reports a tap on a
 * row to an optional listener with the entry and its position. The adapter keeps the list it was
 * given, not a copy, so whoever changes that list must notify the adapter afterwards. The tap
 * handler reads listener and items only when a tap happens, so the listener can be set after rows
 * are built.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.category.ui2.CategoryEntry;
import app.util.MapUtils;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final ArrayList<CategoryEntry> items;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CategoryEntry categoryEntry, int i);
    }

    public CategoryAdapter(ArrayList<CategoryEntry> items) {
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
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((CategoryViewHolder) holder).nameView.setText(this.items.get(i).name);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            // The handler is attached once per holder rather than on every bind, and it looks the
            // entry up by position when tapped.
            itemView.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (CategoryAdapter.this.listener != null) {
                        // The position is read at tap time, so a row shifted by earlier removals
                        // reports its new index. A holder that has no position yet, or is being
                        // removed, gives NO_POSITION and the tap is dropped.
                        int absoluteAdapterPosition = CategoryViewHolder.this.getAbsoluteAdapterPosition();
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        CategoryAdapter.this.listener.onItemClick(CategoryAdapter.this.items.get(absoluteAdapterPosition), absoluteAdapterPosition);
                    }
                }
            });
        }
    }
}
