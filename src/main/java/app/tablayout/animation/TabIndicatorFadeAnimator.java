/*
 * Tab indicator interpolator that fades the indicator out over the first half of the swipe and
 * back in over the second, jumping it to the destination tab at the midpoint.
 */
package app.tablayout.animation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import animation.MathUtils;

public final class TabIndicatorFadeAnimator extends TabIndicatorInterpolator
{
    @Override public final void updateIndicatorForOffset(TabLayout tabLayout, View start, View end, float fraction, Drawable indicator)
    {
        // Below 0.5 the indicator takes the start tab's width, and from 0.5 on it takes the end
        // tab's.
        View tab = (fraction < 0.5f) ? start : end;
        final RectF target = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, tab);
        float alpha;
        if (fraction < 0.5f) {
            alpha = MathUtils.lerpInRange(1f, 0f, 0, 0.5f, fraction);
        } else {
            alpha = MathUtils.lerpInRange(0f, 1f, 0.5f, 1f, fraction);
        }

        indicator.setBounds(
                (int) target.left, indicator.getBounds().top, (int) target.right,
                indicator.getBounds().bottom);
        // Drawable alpha runs from 0 to 255, so the 0 to 1 value is scaled and truncated.
        indicator.setAlpha((int) (alpha * 255));
    }
}
