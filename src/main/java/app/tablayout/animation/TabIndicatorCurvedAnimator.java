/*
 * Tab indicator interpolator that moves the indicator between two tabs with its edges on different
 * easing curves, so it stretches toward the destination and then contracts.
 */
package app.tablayout.animation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import animation.MathUtils;

public final class TabIndicatorCurvedAnimator extends TabIndicatorInterpolator
{
    @Override public final void updateIndicatorForOffset(TabLayout tabLayout, View start, View end, float fraction, Drawable indicator)
    {
        final RectF startIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, start);
        final RectF endIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, end);
        float stretchStart, stretchEnd;

        // Moving right, the right edge leads on a sine curve while the left edge trails on one
        // minus cosine; at fraction 0.5 these give about 0.71 and 0.29. Otherwise the curves swap.
        // Both are 0 at fraction 0 and 1 at fraction 1.
        if (startIndicator.left < endIndicator.left) {
            stretchStart = (float) (1.0 - Math.cos(Math.PI * fraction / 2.0));
            stretchEnd = (float) Math.sin(Math.PI * fraction / 2.0);
        } else {
            stretchStart = (float) Math.sin(Math.PI * fraction / 2.0);
            stretchEnd = (float) (1.0 - Math.cos(Math.PI * fraction / 2.0));
        }

        // Only left and right change; top and bottom come from the drawable's current bounds, and
        // the tab edges are truncated to int.
        indicator.setBounds(
                MathUtils.lerp(stretchStart, (int) startIndicator.left, (int) endIndicator.left),
                indicator.getBounds().top,
                MathUtils.lerp(stretchEnd, (int) startIndicator.right, (int) endIndicator.right),
                indicator.getBounds().bottom
        );
    }
}
