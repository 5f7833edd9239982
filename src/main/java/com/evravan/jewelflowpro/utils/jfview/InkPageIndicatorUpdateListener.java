/*
 * Animation callback that copies each animated float into the InkPageIndicator's dot position,
 * reports that position to the indicator's position tracker, and schedules a redraw for the next
 * frame.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.animation.ValueAnimator;

public final class InkPageIndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final InkPageIndicator indicator;

    public InkPageIndicatorUpdateListener(InkPageIndicator ref) {
        indicator = ref;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields float values; any other value type throws
        // ClassCastException.
        float value = (float) animation.getAnimatedValue();
        InkPageIndicator indicator = this.indicator;
        indicator.dotPosition = value;
        indicator.positionTracker.onPositionChanged(indicator.dotPosition);
        indicator.postInvalidateOnAnimation();
    }
}
