/*
 * Draws a horizontal, centred row of round dots, one per page of a pager's adapter, and recolours
 * them as the page changes. setViewPager registers a page-change listener, rebuilds the dot views
 * from the adapter's count and colours the current item. select paints every dot with a fresh oval
 * drawable.
 */
package app.home;

import app.theme.ThemeColors;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The dots under the home branding banners: one dot per page, the current one in the highlight
 * colour. It follows the pager it is given.
 */
public final class PageDotsIndicator extends LinearLayout {

    public PageDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * With no adapter the count is zero, so no dots are drawn, but the listener is still
     * registered.
     */
    public final void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        removeAllViews();
        int count = adapter != null ? adapter.getCount() : 0;
        // 8 dp in pixels: on a density of 2 each dot is 16 px wide with 8 px margins on both
        // sides, so neighbouring dots sit 16 px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            addView(dot);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position past the last dot leaves all dots unhighlighted. The others are white at
            // half alpha.
            dot.setColor(i == position ? ThemeColors.getColor("highlight_color") : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }
}
