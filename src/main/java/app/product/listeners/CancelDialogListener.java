/*
 * Dialog button handler that just dismisses the dialog, whichever button was pressed.
 */
package app.product.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
