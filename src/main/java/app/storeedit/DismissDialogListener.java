/*
 * Dialog button handler that only closes its own dialog; the location access prompt uses it as the
 * Cancel action.
 */
package app.storeedit;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
