/*
 * Draws the text along a straight Path instead of the normal TextView layout, so it can read
 * top-to-bottom (direction 0), bottom-to-top (1), left-to-right (2) or right-to-left, upside down
 * (3). onMeasure fills textBounds, and onDraw then uses it to centre the path, so drawing relies
 * on measuring having run first.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;


/**
 * Orientation code from 0 to 3, read from the layout attributes or set through setDirection.
 */
public class JfVerticalTextView extends AppCompatTextView {    public int direction;

    public final Rect textBounds = new Rect();

    public JfVerticalTextView(Context context, AttributeSet ats)
    {
        super(context, ats);
        // Index 0 of the styleable is read as the direction, defaulting to 0 (top-to-bottom) when
        // the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(ats, com.evravan.jewelflowpro.R.styleable.JfVerticalTextView);
        direction = a.getInt(0, 0);
        a.recycle();
        requestLayout();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        canvas.save();
        Path path = new Path();

        if (direction == 0)
        {
            // Shift binds looser than plus and minus, so each coordinate is (a ± b) / 2. For
            // example, with bounds 120x30 in a 200x300 view, x is (200-30)>>1 = 85 and the line
            // runs from y 90 to 210.
            path.moveTo(getWidth() - textBounds.height() >> 1, getHeight() - textBounds.width() >> 1);
            path.lineTo(getWidth() - textBounds.height() >> 1, getHeight() + textBounds.width() >> 1);
        }
        else if (direction == 1)
        {
            path.moveTo(getWidth() + textBounds.height() >> 1, getHeight() + textBounds.width() >> 1);
            path.lineTo(getWidth() + textBounds.height() >> 1, getHeight() - textBounds.width() >> 1);
        }
        else if (direction == 2)
        {
            path.moveTo(getWidth() - textBounds.width() >> 1, getHeight() + textBounds.height() >> 1);
            path.lineTo(getWidth() + textBounds.width() >> 1, getHeight() + textBounds.height() >> 1);
        }
        else if (direction == 3)
        {
            path.moveTo(getWidth() + textBounds.width() >> 1, getHeight() - textBounds.height() >> 1);
            path.lineTo(getWidth() - textBounds.width() >> 1, getHeight() - textBounds.height() >> 1);
        }

        getPaint().setColor(getCurrentTextColor());
        // Only the text is drawn here; the superclass draw is not called, so the usual horizontal
        // text does not appear as well.
        canvas.drawTextOnPath(getText().toString(), path, 0.0F, 0.0F, getPaint());
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Caches the text's pixel bounds, which both the measure helpers and onDraw read.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);

        if (direction == 2 || direction == 3)
        {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        }
        else if (direction == 0 || direction == 1)
        {
            // For the vertical directions the axes swap: width comes from the text height plus top
            // and bottom padding, and height from the text width plus left and right padding.
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    public final int measureHeight(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        // EXACTLY keeps the parent's size, AT_MOST caps the text size (desired 40 under a limit of
        // 30 gives 30), and UNSPECIFIED uses the text size as is.
        if (specMode != MeasureSpec.EXACTLY)
        {
            int desired = textBounds.height() + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(desired, specSize);
            }
            else
            {
                result = desired;
            }
        }
        return result;
    }

    public final int measureWidth(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        if (specMode != MeasureSpec.EXACTLY)
        {
            int desired = textBounds.width() + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(desired, specSize);
            }
            else
            {
                result = desired;
            }
        }
        return result;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        requestLayout();
        invalidate();
    }
}
