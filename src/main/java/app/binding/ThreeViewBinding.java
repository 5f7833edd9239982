package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a screen whose root LinearLayout holds three views the code works with (for
 * the retailer picker: the back button, the list and the search view). The views are kept as
 * plain Views; callers cast them to their types.
 */
public final class ThreeViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final View first;
    public final View second;
    public final View third;

    public ThreeViewBinding(LinearLayout root, View first, View second, View third) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
