/*
 * ViewPager whose height can be taken from a separate header view. When headerView is set, it is
 * measured at the pager's width with no height limit, and that height is then forced exactly onto
 * the pager. Otherwise normal pager measuring applies.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class JfViewPager extends ViewPager {

    public View headerView;

    public JfViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = headerView.getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height > 0 ? height : 0, MeasureSpec.EXACTLY));
        }
    }
}
