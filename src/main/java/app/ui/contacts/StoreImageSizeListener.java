/*
 * Runs once before a store card's logo is next drawn: it sets the logo's height to half its
 * current width, asks for a new layout pass, then unregisters itself so later frames are left
 * alone.
 */
package app.ui.contacts;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

public final class StoreImageSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final StoreListingAdapter.StoreListingViewHolder holder;

    public StoreImageSizeListener(StoreListingAdapter.StoreListingViewHolder storeListingViewHolder) {
        this.holder = storeListingViewHolder;
    }

    @Override
    public final boolean onPreDraw() {
        StoreListingAdapter.StoreListingViewHolder storeListingViewHolder = this.holder;
        // Height is width / 2 with integer division, so a 300 px wide logo becomes 150 px high,
        // and so does a 301 px one.
        int width = ((ImageView) storeListingViewHolder.binding.logo).getWidth();
        ((ImageView) storeListingViewHolder.binding.logo).getLayoutParams().height = width / 2;
        ((ImageView) storeListingViewHolder.binding.logo).requestLayout();
        ((ImageView) storeListingViewHolder.binding.logo).getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
