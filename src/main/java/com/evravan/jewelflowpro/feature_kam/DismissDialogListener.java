/*
 * Dialog button listener that only dismisses its own dialog; the remove-image confirmation uses it
 * for Cancel.
 */
package com.evravan.jewelflowpro.feature_kam;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
