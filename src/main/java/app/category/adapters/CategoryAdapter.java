package app.category.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.KeyValuePair;

import java.util.ArrayList;

import app.theme.ThemeColors;

/**
 * Rows of a category picker: the category name (the pair's key) and, for a category with
 * subcategories, their number (the pair's value) as a badge. The row at selectedIndex (the chosen
 * leaf; -1 for none) is highlighted.
 */
public final class CategoryAdapter extends ArrayAdapter<KeyValuePair> {
    public final Context context;
    public final int selectedIndex;
    public final ArrayList<KeyValuePair> items;

    public CategoryAdapter(Context context, int selectedIndex, ArrayList<KeyValuePair> items) {
        super(context, R.layout.row_subcategory, items);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_subcategory, parent, false);
        }
        KeyValuePair item = items.get(position);
        TextView name = convertView.findViewById(R.id.subcategory_name);
        TextView count = convertView.findViewById(R.id.subcategory_count);
        name.setText(item.key);
        boolean selected = position == selectedIndex;
        name.setTextColor(ThemeColors.getColor(selected ? "highlight_color" : "menu_cell_fg_color"));
        boolean hasChildren = item.value != null && !item.value.isEmpty() && !item.value.equals("0");
        count.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
        count.setText(item.value);
        count.setTextColor(ThemeColors.getColor("count_badge_foreground"));
        count.setBackgroundColor(ThemeColors.getColor("count_badge_background"));
        convertView.setBackgroundColor(ThemeColors.getColor("menu_cell_bg_color"));
        convertView.findViewById(R.id.subcategory_divider).setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
        return convertView;
    }
}
