package app.cart2;

import android.content.DialogInterface;

public final class ClearDialogCancelListener implements DialogInterface.OnClickListener {
    public ClearDialogCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog if the user clicks "Cancel"
        dialog.dismiss();
    }
}
