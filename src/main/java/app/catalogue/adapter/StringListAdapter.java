/*
 * Shows a list of strings in a RecyclerView. Rows up to selectedPosition show a check icon, and
 * each row tap is reported through the public listener by way of a PositionClickListener. A tap
 * only forwards its position; the caller changes selectedPosition and listener directly.
 */
package app.catalogue.adapter;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callbacks2.SelectionListener;

public final class StringListAdapter extends RecyclerView.Adapter {

    public final ArrayList<String> items;
    /**
     * A value of -1 means no row shows the check.
     */
    public int selectedPosition = -1;
    /**
     * Taps are ignored until the caller sets this.
     */
    public SelectionListener listener = null;

    public StringListAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StringItemHolder itemHolder = (StringItemHolder) holder;

        itemHolder.label.setText(items.get(position));

        // Rows at or before selectedPosition show the check. With 2, rows 0 to 2 show it and row 3
        // hides it.
        if (selectedPosition >= position) {
            itemHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.checkIcon.setVisibility(View.GONE);
        }

        itemHolder.row.setTag(position);
        // A new listener is made on each bind, holding the position of that bind; the tag stores
        // the same value.
        itemHolder.row.setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_my_catalogue_row_1, parent, false);
        return new StringItemHolder(view);
    }

    public static final class StringItemHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final ImageView checkIcon;
        public final LinearLayout row;

        public StringItemHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.txt);
            checkIcon = (ImageView) itemView.findViewById(R.id.btn_1);
            row = (LinearLayout) itemView.findViewById(R.id.stockAgeCells);

            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.links);
            View separator = itemView.findViewById(R.id.jfTabSegmentedList);

            // The separator color comes from the theme once per holder, at creation.
            separator.setBackgroundColor(
                    ThemeColors.getColor("menu_separator_color")
            );
        }
    }
}
