/*
 * Click handler that only closes the AlertDialog passed to its constructor; it keeps no other
 * state and does nothing else.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
