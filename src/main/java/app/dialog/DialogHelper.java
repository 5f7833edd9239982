package app.dialog;

import android.content.DialogInterface;

/**
 * Confirm/cancel buttons of a two-button dialog whose owner reacts through a callback: the
 * button closes the dialog first, then tells the owner which way the user chose.
 */
public final class DialogHelper {

    /** What the dialog's owner does on each button. */
    public interface DialogHelperCallback {
        void onConfirm();

        void onCancel();
    }

    private DialogHelper() {
    }

    /** The positive button. */
    public static void confirm(DialogHelperCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onConfirm();
    }

    /** The negative button. */
    public static void cancel(DialogHelperCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onCancel();
    }
}
