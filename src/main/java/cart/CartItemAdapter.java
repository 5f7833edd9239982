/*
 * Binds a list of cart items to single-line text rows and forwards taps. Each view holder
 * registers its click listener once, when it is created, and that listener passes kind 1, the
 * holder and the adapter to a SwitchingProvider instead of capturing an item.
 */
package cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;

import app.base.SwitchingProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One text row per cart item (its product name). A tap goes through SwitchingProvider kind 1,
 * which reads the row's bound position and hands that item to {@link #onItemClicked}
 * (ItemCallbackHandler kind 2).
 */
public final class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {
    /**
     * The list is held by reference, not copied, so changes made elsewhere show only after the
     * adapter is notified.
     */
    public final ArrayList<CartItem> items;
    public final Function1<CartItem, Unit> onItemClicked;

    public CartItemAdapter(ArrayList<CartItem> items, Function1<CartItem, Unit> onItemClicked) {
        this.items = items;
        this.onItemClicked = onItemClicked;
    }

    public final class CartItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public CartItemViewHolder(TextView label) {
            super(label);
            this.label = label;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SwitchingProvider(1, CartItemViewHolder.this, CartItemAdapter.this).invoke();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, so the cast holds; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new CartItemViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder holder, int position) {
        // Only productName is shown; no other CartItem field appears in the row.
        holder.label.setText(items.get(position).productName);
    }
}
