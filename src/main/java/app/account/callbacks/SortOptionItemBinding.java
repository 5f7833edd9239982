/*
 * Wraps the views of one sort option row so callers reach them as fields. inflate builds the row
 * from the layout, and bind looks up the divider, the item layout and the text by id.
 */
package app.account.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** View binding of layout sort_option_item: one sort option row with its text and divider. */
public final class SortOptionItemBinding {

    public final LinearLayout rootView;

    public final View divider;

    public final LinearLayout llItem;

    public final TextView textView;

    private SortOptionItemBinding(LinearLayout rootView, View divider, LinearLayout llItem, TextView textView) {
        this.rootView = rootView;
        this.divider = divider;
        this.llItem = llItem;
        this.textView = textView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The row is inflated unattached and added to the parent only when attachToParent is true, so
     * parent must be non-null in that case.
     */
    public static SortOptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sort_option_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, and llItem must be a LinearLayout and textView a TextView,
     * or the casts throw ClassCastException.
     */
    public static SortOptionItemBinding bind(View rootView) {
        return new SortOptionItemBinding((LinearLayout) rootView, rootView.findViewById(R.id.divider),
                (LinearLayout) rootView.findViewById(R.id.llItem), (TextView) rootView.findViewById(R.id.textView));
    }
}
