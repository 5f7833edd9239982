/*
 * RecyclerView that swaps itself with a separate empty view. Setting the adapter, setting the
 * empty view, or an adapter change report all lead to updateEmptyState. That method shows the
 * empty view and hides the list when the item count is zero, and does the reverse otherwise.
 * Nothing is toggled until both an adapter and an empty view are present.
 */
package com.evravan.jewelflowpro.utils.jfview.widget.MultiSelectDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {
    public View emptyView;

    // Refreshes the empty view whenever the adapter reports data changes
    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        // Range changes and moves are not observed because they leave the item count unchanged.
        @Override
        public final void onChanged() {
            updateEmptyState();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateEmptyState() {
        // Calling setEmptyView before setAdapter is fine: this returns early until both are set.
        // Example: a count of 0 shows the empty view and hides the list, while a count of 3 does
        // the opposite.
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            // Detaches from the old adapter first so it no longer drives this view's empty state.
            getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        updateEmptyState();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState();
    }
}
