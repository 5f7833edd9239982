/*
 * Draws one dot per page of a ViewPager2 adapter plus a selected dot at dotPosition, which is a
 * float so the selected dot can sit between two dots. setViewPager must be called first: it reads
 * the page count and current page, places the dot and registers a callback that animates
 * dotPosition to each newly selected page over 300 ms. onMeasure and onDraw use the same row-width
 * formula, so the row they size is the row they centre.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The page dots of {@link InkPageIndicator} for a {@link ViewPager2}: one dot per page and the
 * selected dot at {@link #dotPosition}, sliding to a newly selected page (see
 * {@link InkPageIndicatorViewPager2UpdateListener}).
 */
public class InkPageIndicatorForViewPager2 extends View {

    public int pageCount;
    public int currentPage;
    /**
     * A page index that may be fractional: 1.5 draws the selected dot halfway between the second
     * and third dots.
     */
    public float dotPosition;
    public final int dotDiameter;
    public final int gap;
    public int unselectedColour = 0x8AFFFFFF;
    public int selectedColour = Color.WHITE;
    public ViewPager2 viewPager;
    public ValueAnimator moveAnimation;
    public final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Keeps the content description on the page the selected dot is nearest to. */
    public InkPageIndicator.PositionTracker positionTracker = position -> setContentDescription(
            "Page " + (Math.round(position) + 1) + " of " + pageCount);

    public InkPageIndicatorForViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The sizes are in pixels from dp and truncated: at density 2.0 this gives a 16 px dot and
        // a 24 px gap.
        dotDiameter = (int) (8 * density);
        gap = (int) (12 * density);
    }

    /** Follows the pager: one dot per page of its adapter, the current page selected. */
    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        // With no adapter the count is zero, so the measured width is only padding and onDraw
        // draws nothing; the count is read only at this call.
        pageCount = adapter == null ? 0 : adapter.getItemCount();
        currentPage = viewPager.getCurrentItem();
        dotPosition = currentPage;
        positionTracker.onPositionChanged(dotPosition);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Reselecting the page that is already current starts no animation.
                if (position == currentPage) return;
                // Cancelling stops the old animator from writing dotPosition, and the new one
                // starts from wherever the dot is now, even mid-slide.
                if (moveAnimation != null) moveAnimation.cancel();
                moveAnimation = ValueAnimator.ofFloat(dotPosition, position);
                moveAnimation.setDuration(300);
                moveAnimation.setInterpolator(new DecelerateInterpolator());
                moveAnimation.addUpdateListener(new InkPageIndicatorViewPager2UpdateListener(InkPageIndicatorForViewPager2.this));
                // currentPage becomes the target before the slide ends, so the next selection is
                // compared with the target, not with the moving dot.
                currentPage = position;
                moveAnimation.start();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight()
                + (pageCount > 0 ? pageCount * dotDiameter + (pageCount - 1) * gap : 0);
        int height = getPaddingTop() + getPaddingBottom() + dotDiameter;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) return;
        unselectedPaint.setColor(unselectedColour);
        selectedPaint.setColor(selectedColour);
        float radius = dotDiameter / 2f;
        float rowWidth = pageCount * dotDiameter + (pageCount - 1) * gap;
        // Any width beyond the row is split equally on both sides, which centres the row inside
        // the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            // The centre of dot i is left + radius + i * (diameter + gap); with 16 px and 24 px,
            // dot 2 sits at left + 8 + 80.
            canvas.drawCircle(left + radius + i * (dotDiameter + gap), cy, radius, unselectedPaint);
        }
        // The same formula with the fractional position; it is drawn last so it covers the
        // unselected dot beneath it.
        canvas.drawCircle(left + radius + dotPosition * (dotDiameter + gap), cy, radius, selectedPaint);
    }
}
