/*
 * Button listener for an AlertDialog that only closes the dialog, whichever button was pressed.
 */
package app.storeedit;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public DialogDismissListener() {
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
