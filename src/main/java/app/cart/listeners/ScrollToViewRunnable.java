/*
 * Scrolls a JfScrollView to bring a target view into view when run, usually posted so that layout
 * has finished. The vertical shift is the target's top in window coordinates minus the scroll
 * view's height, plus the target's height and a 20 px margin. Nothing happens when the target is
 * null.
 */
package app.cart.listeners;

import android.view.View;

import com.evravan.jewelflowpro.utils.jfview.JfScrollView;

public final class ScrollToViewRunnable implements Runnable {
    public final JfScrollView scrollView;
    public final View target;

    public ScrollToViewRunnable(JfScrollView scrollView, View target) {
        this.scrollView = scrollView;
        this.target = target;
    }

    @Override
    public final void run() {
        View targetView = target;
        if (targetView != null) {
            // getLocationInWindow fills x at index 0 and y at index 1; only y is used.
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            int top = location[1];
            JfScrollView scrollView = this.scrollView;
            int height = scrollView.getHeight();
            int scrollY = scrollView.getScrollY();
            // Shift the scroll position by the target's offset from the scroll view's bottom edge
            if (top >= height) {
                scrollY += Math.abs(top - height);
            } else {
                scrollY -= Math.abs(top - height);
            }
            // Adds the target's height and 20 px. Continuing the example with a 50 px target and
            // top 1000, the call is scrollTo(0, 370).
            scrollView.scrollTo(0, scrollY + targetView.getHeight() + 20);
        }
    }
}
