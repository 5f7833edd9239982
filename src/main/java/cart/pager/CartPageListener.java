/*
 * Keeps the cart screen in step with its ViewPager. When a page is selected, it calls onDone on
 * that page's object. Page 0 then shows the cart container and turns cart mode on; any other page
 * shows the shortlist container and turns it off. The scroll callbacks do nothing.
 */
package cart.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.callbacks2.DoneCallback;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;

public final class CartPageListener implements ViewPager.OnPageChangeListener {

    public final ProductCartShortlistV1Activity activity;
    public final ViewPager pager;

    public CartPageListener(ProductCartShortlistV1Activity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public final void onPageScrolled(int index, float fraction, int pixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {

    }

    @Override
    public final void onPageSelected(int index) {
        ProductCartShortlistV1Activity activity = this.activity;
        ((DoneCallback)activity.pagerAdapter.instantiateItem(this.pager, index)).onDone();
        // Only index 0 counts as the cart; every other index means the shortlist.
        if (index == 0) {
            activity.cartContainer.setVisibility(View.VISIBLE);
            activity.shortlistContainer.setVisibility(View.GONE);
            activity.isCartMode = true;
        } else {
            activity.cartContainer.setVisibility(View.GONE);
            activity.shortlistContainer.setVisibility(View.VISIBLE);
            activity.isCartMode = false;
        }
    }
}
