/*
 * Array adapter for spinners that paints each closed-spinner item view in the
 * kam_cell_title_fg_color theme colour.
 */
package app.storeedit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.theme.ThemeColors;

public final class ColoredSpinnerAdapter extends ArrayAdapter {
    /**
     * 0 when built with the default dropdown layout, 1 when a layout resource is passed; both
     * values lead to the same colouring in getView.
     */
    public final int mode;

    public ColoredSpinnerAdapter(Context context, List data) {
        super(context, android.R.layout.simple_spinner_dropdown_item, data);
        this.mode = 0;
    }

    public ColoredSpinnerAdapter(Context context, int resId, List data) {
        super(context, resId, data);
        this.mode = 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout's root to be a TextView; dropdown rows come from
        // ArrayAdapter's own getDropDownView and are not recoloured here.
        switch (this.mode) {
            case 0:
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                return view;
            default:
                View view2 = super.getView(position, convertView, parent);
                ((TextView) view2).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                return view2;
        }
    }
}
