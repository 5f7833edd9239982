/*
 * Dismisses a view through a SwipeDismissBehavior without a gesture. If the behavior allows
 * dismissing the view, the view is shifted one width sideways, made fully transparent and reported
 * to the behavior's dismiss listener, and true is returned. Otherwise nothing changes and false is
 * returned.
 */
package app.ui.swipe;

import app.view.ViewContentHelper;
import app.view.ViewState;

import app.view.action.AreaSelectListener;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCommand implements AreaSelectListener {
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDismissCommand(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
    }

    @Override
    public final boolean perform(View view) {
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false;
        }
        WeakHashMap<View, ViewState> viewStates = ViewContentHelper.viewStates;
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. Direction 0 under RTL or direction 1
        // under LTR moves the view left, and every other case moves it right, e.g. direction 0
        // under LTR.
        boolean isRtl = view.getLayoutDirection() == 1;
        int direction = swipeDismissBehavior.swipeDirection;
        // Move the view out of sight towards the side it would be swiped to
        view.offsetLeftAndRight((direction == 0 && isRtl) || (direction == 1 && !isRtl) ? -view.getWidth() : view.getWidth());
        view.setAlpha(0.0f);
        SwipeDismissBehavior.OnDismissListener listener = swipeDismissBehavior.getListener();
        if (listener != null) {
            listener.onDismiss(view);
        }
        return true;
    }
}
