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
 * Rows of a category list: each row shows a category label (the pair's key) in the menu colours.
 */
public final class SubCatAdapter extends ArrayAdapter<KeyValuePair> {
    public final Context context;
    public final ArrayList<KeyValuePair> items;

    public SubCatAdapter(Context context, ArrayList<KeyValuePair> items) {
        super(context, R.layout.row_subcategory, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_subcategory, parent, false);
        }
        TextView name = convertView.findViewById(R.id.subcategory_name);
        name.setText(items.get(position).key);
        name.setTextColor(ThemeColors.getColor("menu_cell_fg_color"));
        convertView.setBackgroundColor(ThemeColors.getColor("menu_cell_bg_color"));
        convertView.findViewById(R.id.subcategory_divider).setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
        return convertView;
    }
}
