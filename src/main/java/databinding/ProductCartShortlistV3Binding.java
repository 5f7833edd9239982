/*
 * Holds direct references to the views of the cart/shortlist layout. inflate creates the
 * LinearLayout root, and the private constructor looks up each child by id once. Callers then
 * reach the views through the public fields instead of searching again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of the cart/shortlist screen (v3), layout product_cart_shortlist_v3: the header
 * with back button and tabs, the cart and shortlist title strips, the pager and the bottom bar.
 */
public final class ProductCartShortlistV3Binding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout headerLayout;
    public final ImageView backButton;
    public final TabLayout tabLayout;
    public final LinearLayout cartLayout;
    public final LinearLayout shortlistLayout;
    public final ViewPager2 viewPager;
    public final LinearLayout bottomBarLayout;

    /**
     * Private so that a binding is made only through inflate, which ensures root is the inflated
     * layout that the ids belong to.
     */
    private ProductCartShortlistV3Binding(LinearLayout root) {
        this.root = root;
        headerLayout = root.findViewById(R.id.pcs3_header_layout);
        backButton = root.findViewById(R.id.pcs3_back_button);
        tabLayout = root.findViewById(R.id.pcs3_tab_layout);
        cartLayout = root.findViewById(R.id.pcs3_cart_layout);
        shortlistLayout = root.findViewById(R.id.pcs3_shortlist_layout);
        viewPager = root.findViewById(R.id.pcs3_view_pager);
        bottomBarLayout = root.findViewById(R.id.pcs3_bottom_bar_layout);
    }

    /**
     * Inflates with no parent and without attaching, so the caller places getRoot() itself. The
     * cast requires the layout's top view to be a LinearLayout.
     */
    public static ProductCartShortlistV3Binding inflate(LayoutInflater inflater) {
        return new ProductCartShortlistV3Binding(
                (LinearLayout) inflater.inflate(R.layout.product_cart_shortlist_v3, null, false));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
