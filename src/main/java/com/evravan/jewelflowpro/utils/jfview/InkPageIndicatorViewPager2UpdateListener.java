/*
 * Per-frame animation callback for InkPageIndicatorForViewPager2: each animated float becomes the
 * dot position, is passed to the position tracker, and triggers a redraw on the next animation
 * frame.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.animation.ValueAnimator;

public final class InkPageIndicatorViewPager2UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final InkPageIndicatorForViewPager2 indicator;

    public InkPageIndicatorViewPager2UpdateListener(InkPageIndicatorForViewPager2 ref) {
        indicator = ref;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        InkPageIndicatorForViewPager2 indicator = this.indicator;
        // Stored before the tracker call, which reads the field back.
        indicator.dotPosition = value;
        indicator.positionTracker.onPositionChanged(indicator.dotPosition);
        indicator.postInvalidateOnAnimation();
    }
}
