package app.home;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager that never scrolls vertically (canScrollVertically() is false).
 */
public final class NonScrollingGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    public NonScrollingGridLayoutManager(android.content.Context context, int spanCount) {
        super(context, spanCount);
    }
}
