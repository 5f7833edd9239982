/*
 * Inflates the store list screen and keeps its helpline, list and empty-text views. They are found
 * once, in the constructor, with no null checks, so an id absent from the layout leaves that field
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/**
 * Views of the store list screen (layout activity_store_listing): the helpline row, the list and
 * the empty text.
 */
public final class StoreListingBinding {

    public final LinearLayout root;

    public final LinearLayout helplineLayout;

    public final TextView helplineLabel;

    public final TextView helplineNumber;

    public final RecyclerView recyclerView;

    public final TextView emptyView;

    private StoreListingBinding(LinearLayout root) {
        this.root           = root;
        this.helplineLayout = root.findViewById(R.id.store_helpline_layout);
        this.helplineLabel  = root.findViewById(R.id.store_helpline_label);
        this.helplineNumber = root.findViewById(R.id.store_helpline_number);
        this.recyclerView   = root.findViewById(R.id.store_recycler_view);
        this.emptyView      = root.findViewById(R.id.store_empty_view);
    }

    public static StoreListingBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes get no LayoutParams. Whatever
        // adds this view, such as setContentView, supplies them.
        View rootView = inflater.inflate(R.layout.activity_store_listing, null, false);
        // Assumes the layout root is a LinearLayout; any other type throws ClassCastException.
        return new StoreListingBinding((LinearLayout) rootView);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
