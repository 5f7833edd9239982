package sheets;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding of the print-slip screen (layout activity_print_slip): the product tabs,
 * the page of each product's slip, and the bottom bar with the print button.
 */
public final class PrintSlipBinding implements ViewBinding {
    public final LinearLayout root;
    public final View button;
    public final View bottomBar;
    public final View body;
    public final View tabs;
    public final View pager;

    public PrintSlipBinding(LinearLayout root, Button button, LinearLayout bottomBar, LinearLayout body,
                              TabLayout tabs, ViewPager2 pager) {
        this.root = root;
        this.button = button;
        this.bottomBar = bottomBar;
        this.body = body;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
