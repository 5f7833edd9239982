/*
 * Clears the activity's bottomSheetDialog reference when that sheet is dismissed, so the dismiss
 * click handlers' null check treats the sheet as closed.
 */
package app.handlers;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class FinalizeDialogDismissListener implements DialogInterface.OnDismissListener {

    public final FinalizeOrderActivity activity;

    public FinalizeDialogDismissListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
