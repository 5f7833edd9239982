/*
 * Resets the listing screen's dialog state when its dialog is dismissed: the showing flag is
 * cleared and the stored dialog reference is set to null, so the screen no longer holds the closed
 * dialog.
 */
package app.kam.handlers;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final KamOrderListing listing;

    public DialogDismissListener(KamOrderListing kamOrderListing) {
        this.listing = kamOrderListing;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        KamOrderListing kamOrderListing = this.listing;
        kamOrderListing.dialogShowing = false;
        kamOrderListing.confirmDialog = null;
    }
}
