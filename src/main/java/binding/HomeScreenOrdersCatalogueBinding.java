package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the key-account order filter screen (layout home_screen_orders_catalogue): the title,
 * the scrolling container the filter fields are added to, and the bottom toolbar with the apply
 * (primary) and reset (secondary) buttons. KamFilterActivity looks the views up and hands them in.
 */
public final class HomeScreenOrdersCatalogueBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView primaryButton;
    public final TextView titleView;
    public final LinearLayout llFilterFields;
    public final LinearLayout bottomToolbar;
    public final NestedScrollView scrollView;
    public final TextView secondaryButton;

    public HomeScreenOrdersCatalogueBinding(LinearLayout root, TextView primaryButton, TextView titleView,
                           LinearLayout llFilterFields, LinearLayout bottomToolbar,
                           NestedScrollView scrollView, TextView secondaryButton) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.llFilterFields = llFilterFields;
        this.bottomToolbar = bottomToolbar;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
