/*
 * Click listener that closes FinalizeOrderActivity's bottom sheet if one is open.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class FinalizeDismissClick implements View.OnClickListener {

    public final FinalizeOrderActivity activity;

    public FinalizeDismissClick(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reference is cleared when the sheet is dismissed, so a click after closing does
        // nothing instead of failing.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
