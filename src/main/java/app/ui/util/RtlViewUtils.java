package app.ui.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utility class for {@link View} elements.
 *
 */
public final class RtlViewUtils {

    /**
     * Returns the end edge of a view, depending on whether it is in RTL or LTR,
     * optionally moved inwards by the end padding.
     *
     * @see View#getRight()
     */
    public static int getEndEdge(View view, boolean includePaddings) {
        // A null view gives 0 instead of throwing; every helper here except isLayoutRtl does the
        // same.
        if (view == null) {
            return 0;
        }
        // In RTL the end edge is the left coordinate, moved right by the end padding.
        if (isLayoutRtl(view)) {
            int right = includePaddings ? view.getLeft() + view.getPaddingEnd() : view.getLeft();
            return right;
        } else {
            // Example: LTR left 10, right 110, end padding 8 gives 102 with paddings and 110
            // without.
            int right = includePaddings ? view.getRight() - view.getPaddingEnd() : view.getRight();
            return right;
        }
    }

    /**
     * Returns the start edge of a view, depending on whether it is in RTL or LTR,
     * optionally moved inwards by the start padding.
     *
     * @see View#getLeft()
     */
    public static int getStartEdge(View view, boolean includePaddings) {
        if (view == null) {
            return 0;
        }
        // In RTL the start edge is the right coordinate, moved left by the start padding.
        if (isLayoutRtl(view)) {
            int left = includePaddings ? view.getRight() - view.getPaddingStart() : view.getRight();
            return left;
        } else {
            int left = includePaddings ? view.getLeft() + view.getPaddingStart() : view.getLeft();
            return left;
        }
    }

    /**
     * Returns the view's width, or 0 for a null view.
     */
    public static int getViewWidth(View view) {
        if (view == null) return 0;
        return view.getWidth();
    }

    /**
     * Returns if the view is in RTL mode.
     *
     * @see View#getLayoutDirection
     */
    public static boolean isLayoutRtl(View view) {
        // view must be non-null.
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getMarginStart2(View view) {
        if (view == null) return 0;
        // Layout params must be MarginLayoutParams, or the cast throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.getMarginStart();
    }

    public static int getMarginEnd2(View view) {
        if (view == null) return 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.getMarginEnd();
    }
}
