package app.cart.listeners;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Phone-layout counterpart of ScrollToViewRunnable: scrolls the nested scroll view so the target
 * view, plus a 20 px margin, comes into view near the bottom (KeyboardVisibilityHelper posts it
 * when the keyboard opens).
 */
public final class NestedScrollToViewRunnable implements Runnable {
    public final NestedScrollView scrollView;
    public final View target;

    public NestedScrollToViewRunnable(NestedScrollView scrollView, View target) {
        this.scrollView = scrollView;
        this.target = target;
    }

    @Override
    public final void run() {
        View targetView = target;
        if (targetView != null) {
            int[] location = new int[2];
            // Window coordinates, as in ScrollToViewRunnable.
            targetView.getLocationInWindow(location);
            int top = location[1];
            int height = scrollView.getHeight();
            int scrollY = scrollView.getScrollY();
            if (top >= height) {
                scrollY += Math.abs(top - height);
            } else {
                scrollY -= Math.abs(top - height);
            }
            scrollView.scrollTo(0, scrollY + targetView.getHeight() + 20);
        }
    }
}
