/*
 * Takes a touch gesture away from its children only when the stock ScrollView check and a gesture
 * detector both see a mostly vertical drag, leaving horizontal drags to child views.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class JfScrollView extends ScrollView {

    public final GestureDetector gestureDetector;

    public JfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new VerticalScrollListener());
        setFadingEdgeLength(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits, so the detector sees only the events the superclass would already
        // intercept.
        return super.onInterceptTouchEvent(event) &&
                gestureDetector.onTouchEvent(event);
    }

    public final class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical wins only on a strictly larger move: distanceX 10 with distanceY 4 gives
            // false, so the child keeps the touch.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
