/*
 * Inflates or wraps a checkable_list_item row and looks up its check box, divider and llItem once,
 * so callers hold typed views. inflate always inflates without attaching, adds the root to the
 * parent only when asked, then hands it to bind.
 */
package app.account.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evravan.jewelflowpro.R;

/** View binding of layout checkable_list_item: one row with a check box and a divider below it. */
public final class CheckableListItemBinding {

    public final LinearLayout rootView;

    public final CheckBox checkbox;

    public final View divider;

    public final LinearLayout llItem;

    private CheckableListItemBinding(LinearLayout rootView, CheckBox checkbox, View divider, LinearLayout llItem) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.divider = divider;
        this.llItem = llItem;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CheckableListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand makes the inflater return the row's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.checkable_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckableListItemBinding bind(View rootView) {
        // The root must be a LinearLayout; a missing id yields null from findViewById, and a view
        // of the wrong type fails its cast.
        return new CheckableListItemBinding((LinearLayout) rootView, (CheckBox) rootView.findViewById(R.id.checkbox),
                rootView.findViewById(R.id.divider), (LinearLayout) rootView.findViewById(R.id.llItem));
    }
}
