/*
 * Decides on every touch of a zoomable page whether the pager may swipe: a touch with several
 * fingers or a zoomed image locks paging.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.MotionEvent;
import android.view.View;

public final class ZoomTouchListener implements View.OnTouchListener {
    public final ZoomImage.ImagePagerAdapter.ImageViewHolder pageItem;

    public ZoomTouchListener(ZoomImage.ImagePagerAdapter.ImageViewHolder pageItem) {
        this.pageItem = pageItem;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getPointerCount() > 1 || pageItem.zoomImageView.isZoomed()) {
            pageItem.pagerAdapter.zoomImage.viewPager.setUserInputEnabled(false);
            pageItem.pagerAdapter.zoomImage.userInputEnabled = false;
        } else {
            // isZoomed was false in the check above, so this branch normally enables swiping. The
            // zoom screen's userInputEnabled flag is kept equal to the pager's setting.
            pageItem.pagerAdapter.zoomImage.viewPager.setUserInputEnabled(!pageItem.zoomImageView.isZoomed());
            pageItem.pagerAdapter.zoomImage.userInputEnabled = !pageItem.zoomImageView.isZoomed();
        }
        return true;
    }
}
