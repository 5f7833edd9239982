/*
 * Sets the owner's bottomSheet field to null when the dialog closes, so the fragment stops holding
 * a dismissed sheet.
 */
package app.cart4;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CartFragment owner;

    public DismissListener(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.bottomSheet = null;
    }
}
