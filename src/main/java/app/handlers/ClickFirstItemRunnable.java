/*
 * Runs once to open the first row of the OrderDetailV2Activity cart list by clicking that row's
 * header view. It also clears the activity's auto-expand flag.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

public final class ClickFirstItemRunnable implements Runnable {

    public final OrderDetailV2Activity activity;

    public ClickFirstItemRunnable(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // The flag is cleared before the holder check, so it is reset even when there is no row to
        // click.
        activity.shouldAutoExpand = false;
        // Nothing to expand if no view holder exists at position 0.
        if (activity.cartRecycler.findViewHolderForAdapterPosition(0) == null) {
            return;
        }
        // The holder is looked up a second time; the check above has already shown it exists at
        // this point.
        View v = activity.cartRecycler.findViewHolderForAdapterPosition(0).itemView;
        if (v != null) {
            v.findViewById(R.id.header).performClick();
        }
    }
}
