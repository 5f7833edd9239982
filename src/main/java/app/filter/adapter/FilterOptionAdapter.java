/*
 * Binds each DropdownOption group to a row showing its label, with background and text colours
 * picked by whether the row's index equals selectedPosition. A row tap moves selectedPosition to
 * that index, rebinds all rows so the highlight follows, then asks the owning FilterActivity to
 * show that group. The group list is stored as given, so changes the activity makes to it appear
 * on the next rebind.
 */
package app.filter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import java.util.ArrayList;

import app.theme.ThemeColors;

/**
 * The filter groups down the left side of the filter screen. The row at selectedPosition is
 * highlighted; a group the user changed shows a marker. Tapping a row shows its options.
 */
public final class FilterOptionAdapter extends RecyclerView.Adapter<FilterOptionAdapter.GroupHolder> {
    public final FilterActivity activity;
    public final ArrayList<DropdownOption> groups;
    /**
     * Index of the highlighted row; it starts at the first group (0) and row taps change it.
     */
    public int selectedPosition = 0;

    public FilterOptionAdapter(FilterActivity activity, ArrayList<DropdownOption> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    public static final class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final View marker;

        public GroupHolder(View view) {
            super(view);
            label = view.findViewById(R.id.filter_group_label);
            marker = view.findViewById(R.id.filter_group_marker);
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        DropdownOption group = groups.get(position);
        holder.label.setText(group.customLabel);
        boolean selected = position == selectedPosition;
        holder.itemView.setBackgroundColor(ThemeColors.getColor(selected
                ? "filter_content_bg_color" : "filter_option_bg_color"));
        holder.label.setTextColor(ThemeColors.getColor(selected
                ? "highlight_color" : "filter_option_title_fg_color"));
        // A group counts as changed when its flag is set or it has any selected value, so a
        // cleared flag with one value still shows the marker.
        boolean changed = group.changed || !group.selectedValues.isEmpty();
        // INVISIBLE, unlike GONE, keeps the marker's space in the row.
        holder.marker.setVisibility(changed ? View.VISIBLE : View.INVISIBLE);
        holder.marker.setBackgroundColor(ThemeColors.getColor("highlight_color"));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, since rows can shift
            // after binding; NO_POSITION means the row is no longer bound to a position, so the
            // tap is ignored.
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = index;
            // A full refresh rebinds both the previously and the newly highlighted rows.
            notifyDataSetChanged();
            activity.showFilterGroup(index);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return groups == null ? 0 : groups.size();
    }
}
