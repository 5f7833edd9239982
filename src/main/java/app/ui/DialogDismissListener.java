package app.ui;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog, such as the "No" answer of a confirmation prompt;
 * kind names the prompt it was made for (1: the quantity prompt).
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
