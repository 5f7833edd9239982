/*
 * Lists ContactRecord entries, one row each, and reports a tapped row's position to the adapter's
 * SelectionListener through PositionClickListener.
 */
package app.catalogue2;

import app.util.MapUtils;

import app.callbacks2.SelectionListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ContactRecord;

import java.util.ArrayList;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    /**
     * Read on each tap, not at bind time, so it may be set after binding but must be non-null
     * before a row is tapped.
     */
    public SelectionListener listener;
    public ArrayList<ContactRecord> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ProductViewHolder holder, int position) {
        ContactRecord item = this.items.get(position);
        // Name, email, phone and city go to the name, code, detail and price views; an empty
        // address shows as a dash.
        holder.nameView.setText(item.name);
        holder.codeView.setText(item.email);
        holder.detailView.setText(item.phone);
        holder.priceView.setText(item.city);
        if (item.address.equals("")) {
            holder.valueView.setText("-");
        } else {
            holder.valueView.setText(item.address);
        }
        // A new listener is attached on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.rowView.setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public final ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(MapUtils.inflate(parent, R.layout.row_product_item, parent, false));
    }

    /**
     * Static nested, so holders keep no reference to an adapter.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView = (TextView) this.itemView.findViewById(R.id.name);
        public final TextView codeView = (TextView) this.itemView.findViewById(R.id.code);
        public final TextView detailView = (TextView) this.itemView.findViewById(R.id.detail);
        public final TextView priceView = (TextView) this.itemView.findViewById(R.id.price);
        public final TextView valueView = (TextView) this.itemView.findViewById(R.id.value);
        public final LinearLayout rowView = (LinearLayout) this.itemView.findViewById(R.id.row);

        public ProductViewHolder(View view) {
            super(view);
        }
    }
}
