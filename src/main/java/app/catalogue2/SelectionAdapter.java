/*
 * Lists PostalAddress entries with a checkbox each, the checked state mirroring whether the
 * entry's street is in the shared AppConfig selectedItems collection. Taps go to
 * SelectionClickListener, which edits that collection and asks this adapter to rebind every row,
 * so the checkboxes are redrawn from the collection rather than kept as their own state.
 */
package app.catalogue2;

import app.util.MapUtils;

import app.totals.CartTotals;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import app.work.Logger;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.PostalAddress;

import java.util.ArrayList;

public final class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {
    /**
     * Chooses the label: "Selective Users" shows the capitalised city, "Selective Clients" the
     * capitalised zip code; any other value leaves the label as the layout or a previous bind left
     * it.
     */
    public final String selectionType;
    public final ArrayList<PostalAddress> items;

    public SelectionAdapter(String selectionType, ArrayList<PostalAddress> items) {
        this.items = items;
        this.selectionType = selectionType;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Item ids equal positions, so an entry's id shifts whenever entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public final void onBindViewHolder(SelectionViewHolder holder, int position) {
        PostalAddress item = this.items.get(position);
        if (this.selectionType.equals("Selective Users")) {
            holder.labelView.setText(CartTotals.capitalize(item.city));
        } else if (this.selectionType.equals("Selective Clients")) {
            holder.labelView.setText(CartTotals.capitalize(item.zipCode));
        }
        // This call logs the set before the null check below; a null set is logged as "null".
        Logger.log("My_client_list", String.valueOf(AppConfig.getInstance().selectedItems));
        // With no selected set the checkbox keeps whatever state the recycled holder had.
        if (AppConfig.getInstance().selectedItems != null) {
            holder.checkBox.setChecked(AppConfig.getInstance().selectedItems.contains(item.street));
        }
        // The row is tagged with its position, while the click listener gets the holder and item
        // directly.
        holder.rowView.setTag(position);
        holder.rowView.setOnClickListener(new SelectionClickListener(this, holder, item));
    }

    @Override
    public final SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MapUtils.inflate(parent, R.layout.row_select, parent, false);
        return new SelectionViewHolder(view);
    }

    public static final class SelectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final LinearLayout rowView;
        public final CheckBox checkBox;

        /**
         * Colours are applied once when the holder is created, not on each bind.
         */
        public SelectionViewHolder(View view) {
            super(view);
            this.labelView = (TextView) view.findViewById(R.id.label);
            this.rowView = (LinearLayout) view.findViewById(R.id.row);
            LinearLayout background = (LinearLayout) view.findViewById(R.id.background);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            View hairline = view.findViewById(R.id.hairline);

            background.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_bg_color"));
            this.labelView.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
            this.checkBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("mycatalogue_cell_title_fg_color")));
            hairline.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color    "));
        }
    }
}
