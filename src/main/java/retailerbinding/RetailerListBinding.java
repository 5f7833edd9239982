package retailerbinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the retailer list screen (layout retailer_list): the search box with its search and
 * clear icons, the list and the empty view. RetailerListActivity looks the views up itself and
 * hands them in.
 */
public final class RetailerListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText searchInput;
    public final ImageView searchIcon;
    public final ImageView clearIcon;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    public RetailerListBinding(LinearLayout rootView, EditText searchInput, ImageView searchIcon,
                               ImageView clearIcon, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
