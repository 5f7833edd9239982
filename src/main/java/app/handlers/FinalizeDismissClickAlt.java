/*
 * On click, dismisses FinalizeOrderActivity's current bottom sheet when there is one.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class FinalizeDismissClickAlt implements View.OnClickListener {

    public final FinalizeOrderActivity activity;

    public FinalizeDismissClickAlt(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check covers clicks arriving after the dismiss listener has already cleared the
        // sheet reference.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
