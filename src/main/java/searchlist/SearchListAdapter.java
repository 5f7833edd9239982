package searchlist;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of a searchable list. items is what is shown; filter(text) refills it from allItems with
 * the entries whose name contains the text, ignoring case. A tap reports the row's id and name to
 * itemClickListener.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ItemViewHolder> {

    public ArrayList<SearchListItem> items = new ArrayList<>();
    public ArrayList<SearchListItem> allItems;
    public ItemClickListener itemClickListener;
    /** Extra row padding in pixels. */
    public final int rowPadding;

    public SearchListAdapter(int rowPadding) {
        this.rowPadding = rowPadding;
    }

    /** Shows the entries of allItems (or of items when allItems was never set) whose name contains text. */
    @SuppressLint("NotifyDataSetChanged")
    public void filter(String text) {
        if (allItems == null || allItems == items) {
            allItems = new ArrayList<>(items);
        }
        String query = text.toLowerCase(Locale.getDefault());
        items.clear();
        for (SearchListItem item : allItems) {
            if (item.name != null && item.name.toLowerCase(Locale.getDefault()).contains(query)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        if (rowPadding > 0) {
            view.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final SearchListItem item = items.get(position);
        holder.nameText.setText(item.name);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item.id, item.name);
            }
        });
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.search_item_name);
        }
    }
}
