/*
 * Finishes the store location bottom sheet activity whenever the dialog it is attached to is
 * dismissed, whether by a button, by cancelling or from code, so closing that dialog also closes
 * the screen.
 */
package app.storeedit;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final StoreLocationBottomSheetActivity activity;

    public FinishOnDismissListener(StoreLocationBottomSheetActivity storeLocationBottomSheetActivity) {
        this.activity = storeLocationBottomSheetActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
