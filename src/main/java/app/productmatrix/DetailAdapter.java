/*
 * Shows a list of name and value pairs, one row per MetaPair, with both texts in the theme's sort
 * foreground color. Rows are inflated from the field name layout, and each holder finds its two
 * TextViews once when created.
 */
package app.productmatrix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.MetaPair;

import java.util.ArrayList;

import app.util.MapUtils;

public final class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    /**
     * Holds the view from the most recent onCreateViewHolder call, replaced on every inflation.
     */
    public View itemView;

    /**
     * Must be assigned before the RecyclerView asks for rows, since getItemCount reads its size
     * directly.
     */
    public ArrayList<MetaPair> items;

    public static final class DetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView valueView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.valueView = (TextView) itemView.findViewById(R.id.value);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(DetailViewHolder viewHolder, int position) {
        DetailViewHolder holder = viewHolder;
        MetaPair pair = this.items.get(position);
        holder.nameView.setText(pair.key);
        holder.valueView.setText(pair.value);
        // The color is looked up on every bind, so a theme color change shows on the rows bound
        // after it.
        holder.nameView.setTextColor(ThemeColors.getColor("sort_fg_color"));
        holder.valueView.setTextColor(ThemeColors.getColor("sort_fg_color"));
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        this.itemView = MapUtils.inflate(viewGroup, R.layout.field_name_view, viewGroup, false);
        return new DetailViewHolder(this.itemView);
    }
}
