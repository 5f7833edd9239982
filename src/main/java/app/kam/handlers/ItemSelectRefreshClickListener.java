/*
 * Sends a click on this view to the activity's returnResult, so the selection screen finishes
 * through the same step from this control.
 */
package app.kam.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

public final class ItemSelectRefreshClickListener implements View.OnClickListener {
    public final ItemSelectActivity activity;

    public ItemSelectRefreshClickListener(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.returnResult();
    }
}
