/*
 * Wraps the list sheet layout. inflate creates the view and hands it to bind, whose private
 * constructor looks up the RecyclerView once. The root and the list are kept as public fields, and
 * getRoot returns the root LinearLayout for the caller to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of layout list_sheet: a bottom sheet holding one list (listView).
 */
public final class ListSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView listView;

    private ListSheetBinding(LinearLayout root) {
        this.root = root;
        // The one lookup, bound to the id listView.
        listView = root.findViewById(R.id.listView);
    }

    public static ListSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListSheetBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so bind receives the layout's root; when asked, the
        // root is added to parent afterwards.
        View root = inflater.inflate(R.layout.list_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view already inflated from list_sheet whose root is a LinearLayout.
     */
    public static ListSheetBinding bind(View root) {
        return new ListSheetBinding((LinearLayout) root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
