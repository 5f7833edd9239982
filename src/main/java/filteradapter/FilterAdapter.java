/*
 * Binds a list of FilterItem rows to a RecyclerView and styles each row by comparing its position
 * with the shared selectedFilterIndex in the AppConfig singleton. A marker appears on rows whose
 * applied flag is set. A tap passes the row's current position to the IndexListener and then
 * rebinds every row. The new highlight therefore shows only if the listener has updated
 * selectedFilterIndex by the time of that rebind.
 */
package filteradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterItem;

import java.util.ArrayList;

import app.callbacks2.IndexListener;
import app.theme.ThemeColors;
import app.ui.AppConfig;

/**
 * The filters down the left side of the advance filter screen. The filter at
 * AppConfig.selectedFilterIndex is highlighted and an applied filter shows a marker; tapping a
 * row reports its index to the listener.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /**
     * The constructor stores the caller's list as it is, and getItemCount reads its size on each
     * call, so later changes to the list show after the next notify.
     */
    public final ArrayList<FilterItem> items;
    public final IndexListener listener;

    public FilterAdapter(ArrayList<FilterItem> items, IndexListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public static final class FilterHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final View marker;

        public FilterHolder(View view) {
            super(view);
            label = view.findViewById(R.id.filter_group_label);
            marker = view.findViewById(R.id.filter_group_marker);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.label.setText(item.label);
        // The selection lives in AppConfig, not in the adapter. For example, a selectedFilterIndex
        // of 2 highlights only the third row.
        boolean selected = AppConfig.getInstance().selectedFilterIndex == position;
        holder.itemView.setBackgroundColor(ThemeColors.getColor(selected
                ? "filter_content_bg_color" : "filter_option_bg_color"));
        holder.label.setTextColor(ThemeColors.getColor(selected
                ? "highlight_color" : "filter_option_title_fg_color"));
        // INVISIBLE, unlike GONE, keeps the marker's space in the layout whether or not the filter
        // is applied.
        holder.marker.setVisibility(item.applied ? View.VISIBLE : View.INVISIBLE);
        holder.marker.setBackgroundColor(ThemeColors.getColor("highlight_color"));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind, because rows can
            // move after binding. NO_POSITION, seen while a layout update is pending, makes the
            // tap do nothing.
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                listener.onIndexChanged(index);
                // Every row is rebound because both the old and the new highlighted rows change
                // colour.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
