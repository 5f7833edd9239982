package binding;

import android.view.View;

/**
 * Views of one catalogue category row (layout row_catalogue_category): the root, the divider,
 * the clickable row, the name and the product-count badge. kind names the row layout the views
 * were bound from.
 */
public final class CategoryBinding {
    public final View root;
    public final View dividerView;
    public final View rootLayout;
    public final View nameView;
    public final View countView;
    public final int kind;

    public CategoryBinding(View root, View dividerView, View rootLayout, View nameView, View countView, int kind) {
        this.root = root;
        this.dividerView = dividerView;
        this.rootLayout = rootLayout;
        this.nameView = nameView;
        this.countView = countView;
        this.kind = kind;
    }

    public View getRoot() {
        return root;
    }
}
