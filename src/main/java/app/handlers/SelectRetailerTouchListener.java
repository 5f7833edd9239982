/*
 * Opens the retailer picker when the touched view is released, through the pickerLauncher shared
 * with the add-retailer button.
 */
package app.handlers;

import android.content.Intent;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.SelectRetailer;

public final class SelectRetailerTouchListener implements android.view.View.OnTouchListener {

    private final FinalizeOrderActivity activity;

    public SelectRetailerTouchListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            Intent intent = new Intent(activity, SelectRetailer.class);
            activity.pickerLauncher.launch(intent);
        }
        // Returning true consumes every touch event, so the view's own click and default touch
        // handling never run.
        return true;
    }
}
