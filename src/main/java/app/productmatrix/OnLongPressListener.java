package app.productmatrix;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs the given action on a long press and consumes the press (ProductMatrixAdapter: long press
 * on the wishlist icon).
 */
public final class OnLongPressListener implements View.OnLongClickListener {
    public final Function0<?> action;

    public OnLongPressListener(Function0<?> action) {
        this.action = action;
    }

    @Override
    public boolean onLongClick(View view) {
        action.invoke();
        return true;
    }
}
