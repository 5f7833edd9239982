package app.home;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose h() always returns false.
 */
public final class NonScrollingGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean h() {
        return false;
    }

    public NonScrollingGridLayoutManager(int i, int i2) {
        super(i, i2);
    }
}
