/*
 * Scrolls the fragment's content back to the top on click. The scroll view is chosen by device
 * type: tablet activities use a JfScrollView and others a NestedScrollView, each looked up by
 * resource id in contentView. The scroll itself is posted so it runs from the view's message queue
 * rather than inside the click.
 */
package app.cart.listeners;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.evravan.jewelflowpro.utils.jfview.JfScrollView;

import app.ui.UiHelper;

/**
 * Scroll to top.
 */
public final class ScrollToTopClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public ScrollToTopClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View view) {
        // UiHelper's cached instance is created lazily before the static tablet check runs.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        if (UiHelper.isTabletActivity(fragment.getActivity())) {
            JfScrollView scrollView = fragment.contentView.findViewById(2131362249);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });

        } else {
            NestedScrollView scrollView = fragment.contentView.findViewById(2131361815);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolling by the negative of the current offsets lands at (0, 0); for
                    // example, at scrollY 800 it scrolls by -800.
                    scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());

                }
            });
        }
    }
}
