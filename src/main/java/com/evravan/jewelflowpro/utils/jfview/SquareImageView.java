/*
 * Image view that always measures square, using the width from the normal measure pass for both
 * sides.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The height always follows the measured width
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first so getMeasuredWidth reflects the width spec. For example,
        // a measured width of 240 gives 240 by 240, whatever the height spec said.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = getMeasuredWidth();

        setMeasuredDimension(size, size);
    }
}
