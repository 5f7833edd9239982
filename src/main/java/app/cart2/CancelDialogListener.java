/*
 * Closes the dialog whose button was pressed and does nothing else.
 */
package app.cart2;

import android.content.DialogInterface;

public final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
