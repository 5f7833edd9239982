package app.cart.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.SelectionState;

/**
 * Forwards a click on a section of an item to the adapter's listener,
 * but only when that section has more than one tag.
 */
public final class ProductPairClickListener implements View.OnClickListener {

    public final CartAdapter.CartItemHolder holder;
    public final int position;

    public ProductPairClickListener(CartAdapter.CartItemHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CartAdapter adapter = holder.adapter;
        if (adapter.listener == null) return;
        // The holder's current bound position is read at click time rather than captured at bind,
        // so inserts or removals since binding do not select a stale item.
        int adapterPos = holder.getBindingAdapterPosition();
        if (adapterPos == RecyclerView.NO_POSITION) return;

        SelectionState selectionState = adapter.items.get(adapterPos);
        // Null tags and a single tag both end the click silently; only a section with two or more
        // tags reaches the listener.
        if (selectionState.product.sections.get(position).tags == null) return;
        if (selectionState.product.sections.get(position).tags.size() <= 1) return;

        adapter.listener.swapFields(holder.getBindingAdapterPosition(), position, selectionState);
    }
}
