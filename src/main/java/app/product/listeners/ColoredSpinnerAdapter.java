/*
 * Array adapter for spinners that paints each item's text in the theme color looked up under the
 * key kam_cell_title_fg_color. The mode picks a branch in getView. Every branch applies the same
 * color, and modes other than 0 also run null checks on the parent and on the view returned by the
 * superclass.
 */
package app.product.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import checks.Preconditions;
import app.theme.ThemeColors;

public final class ColoredSpinnerAdapter extends ArrayAdapter {
    /**
     * Set once in the constructor; the two-argument constructor fixes it at 0 and uses the
     * platform dropdown item layout.
     */
    public final int mode;

    public ColoredSpinnerAdapter(Context context, int resource, List list, int mode) {
        super(context, resource, list);
        this.mode = mode;
    }

    public ColoredSpinnerAdapter(Context context, List list) {
        super(context, android.R.layout.simple_spinner_dropdown_item, list);
        this.mode = 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The view is cast to TextView, so the layout resource's root must be a TextView. Only
        // this collapsed view is recolored, since getDropDownView is not overridden.
        switch (mode) {
            case 0: {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                return view;
            }
            case 1: {
                Preconditions.checkParameterNotNull(parent, "parent");
                View view = super.getView(position, convertView, parent);
                Preconditions.checkExpressionNotNull(view, "getView(...)");
                ((TextView) view).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                return view;
            }
            default: {
                Preconditions.checkParameterNotNull(parent, "parent");
                View view = super.getView(position, convertView, parent);
                Preconditions.checkExpressionNotNull(view, "getView(...)");
                ((TextView) view).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                return view;
            }
        }
    }
}
