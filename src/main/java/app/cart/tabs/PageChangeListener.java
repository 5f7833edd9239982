package app.cart.tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

/**
 * Refreshes the cart (v2) page that becomes visible, so switching tabs always shows the server's
 * current cart or shortlist.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ProductCartShortlistV2Activity activity;

    public PageChangeListener(ProductCartShortlistV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.refreshTab(position);
    }
}
