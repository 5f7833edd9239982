package app.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;

import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

/**
 * A custom smooth scroller implementation for {@link FlowLayoutManager}.
 *
 * This class extends {@link u_2} and computes the vertical scroll vector
 * needed to reach a given adapter position.
 */
public final class LayoutSmoothScroller extends u_2 {

    public final FlowLayoutManager layoutManager;

    /**
     * Constructs a new LayoutSmoothScroller with the given layout manager and context.
     *
     * @param manager The FlowLayoutManager whose items are scrolled
     * @param context The context passed to the base scroller
     */
    public LayoutSmoothScroller(FlowLayoutManager manager, Context context) {
        super(context);
        this.layoutManager = manager;
    }

    /**
     * Computes the scroll vector for the given position.
     *
     * It handles three cases:
     * 1. When scrolling to the first laid-out item
     * 2. When scrolling to an item before the first laid-out item
     * 3. When scrolling to an item after the first laid-out item
     *
     * @param dataIndex The index of the target position in the adapter
     * @return A PointF indicating the vertical distance to scroll
     */
    @Override
    public final PointF a(int dataIndex) {
        final RecyclerView.u_2 recycler = layoutManager.s;

        // Adapter position of the first laid-out child
        final int firstItemIndex = layoutManager.Q0(0);

        // Case 1: the target is the first laid-out item
        if (firstItemIndex == dataIndex) {
            // The sign of y gives the direction. This case returns a distance measured from the
            // same starting value that case 2 uses.
            return new PointF(0.0F, (float)(RecyclerView.n_2.H(layoutManager.x(0)) - layoutManager.N()));
        } else if (dataIndex <= firstItemIndex) {
            // Case 2: the target lies before the first laid-out item (scrolling upwards)

            int currentOffset = layoutManager.N() - RecyclerView.n_2.H(layoutManager.x(0));
            int horizontalOffset = layoutManager.U0().x;

            // size counts the items on the current line. It resets to 1 on a wrap, because the
            // wrapping item starts the new line.
            final LongList outBounds = LongList.wrap(layoutManager.t);
            int lineHeight = 0;

            // Create a rectangle to store the bounds of each item
            final Rect bounds = new Rect();

            // Lay out the items from the start up to the first laid-out item; every line
            // that starts at or after the target adds its height to the offset
            for (int currentIndex = 0; currentIndex <= firstItemIndex; ++currentIndex) {
                View child = recycler.d(currentIndex);
                if (layoutManager.P0(child, horizontalOffset, currentOffset, lineHeight, outBounds, bounds)) {
                    // This item doesn't fit in the current line, start a new line
                    horizontalOffset = FlowLayoutManager.N0(layoutManager.U0().x, bounds, outBounds);
                    lineHeight = bounds.height();

                    // Only lines that begin at or after the target add their height, so lines
                    // above the target's line are not counted.
                    if (currentIndex >= dataIndex) {
                        currentOffset += lineHeight;
                    }
                    outBounds.size = 1;
                } else {
                    // This item fits in the current line
                    horizontalOffset = FlowLayoutManager.N0(horizontalOffset, bounds, outBounds);
                    // Update the maximum height of the current line
                    lineHeight = Math.max(lineHeight, RecyclerView.n_2.E(child));
                    outBounds.size++;
                }
                recycler.i(child);
            }

            // The value is negated because the target lies before the first laid-out item, which
            // gives an upward scroll.
            return new PointF(0.0F, (float)(-currentOffset));
        } else {
            // Case 3: the target lies after the first laid-out item (scrolling downwards)

            final int lastItemIndex = layoutManager.Q0(layoutManager.y() - 1);
            // Positions after the last laid-out child have no laid-out view, so each one is
            // fetched from the recycler and measured here. The loop's != test only ends because
            // this check guarantees dataIndex > lastItemIndex. Otherwise, the else branch assumes
            // children hold consecutive positions and counts back from the last child. For
            // example, with 10 children, last position 25 and target 20, the child index is 9 - 5
            // = 4.
            if (lastItemIndex < dataIndex) {
                // Start from the bottom edge of the last laid-out child
                int currentOffset = RecyclerView.n_2.B(layoutManager.x(layoutManager.S0(layoutManager.y() - 1))) - layoutManager.N();
                int horizontalOffset = layoutManager.U0().x;

                final LongList outBounds = LongList.wrap(layoutManager.t);
                int lineHeight = 0;

                // Create a rectangle to store the bounds of each item
                final Rect bounds = new Rect();

                // Lay out the items after the last laid-out one until the target is reached;
                // each new line moves the offset to that line's top
                for (int currentIndex = lastItemIndex + 1; currentIndex != dataIndex; ++currentIndex) {
                    View child = recycler.d(currentIndex);
                    if (layoutManager.P0(child, horizontalOffset, currentOffset, lineHeight, outBounds, bounds)) {
                        // This item doesn't fit in the current line, start a new line
                        horizontalOffset = FlowLayoutManager.N0(layoutManager.U0().x, bounds, outBounds);
                        // On each wrap the offset jumps to the new line's top instead of adding a
                        // height. The target itself is never laid out, so the result is the top of
                        // the last line begun before it.
                        currentOffset = bounds.top;
                        lineHeight = bounds.height();
                        outBounds.size = 1;
                    } else {
                        // This item fits in the current line
                        horizontalOffset = FlowLayoutManager.N0(horizontalOffset, bounds, outBounds);
                        // Update the maximum height of the current line
                        lineHeight = Math.max(lineHeight, RecyclerView.n_2.E(child));
                        outBounds.size++;
                    }
                    recycler.i(child);
                }

                return new PointF(0.0F, (float)currentOffset);
            } else {
                // The target is currently laid out: scroll by its offset
                return new PointF(
                    0.0F, 
                    (float)(RecyclerView.n_2.H(layoutManager.x(layoutManager.y() - 1 - (lastItemIndex - dataIndex))) - layoutManager.N())
                );
            }
        }
    }
}
