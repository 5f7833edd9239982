package tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

/**
 * Refreshes the cart (v3) page that becomes visible, so switching tabs always shows the server's
 * current cart or shortlist.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ProductCartShortlistV3Activity activity;

    public PageChangeListener(ProductCartShortlistV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.refreshPage(position);
    }
}
