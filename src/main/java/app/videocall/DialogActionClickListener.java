/*
 * On a click, asks the CallStartDialog it was built with to refresh, through that dialog's
 * Refreshable interface.
 */
package app.videocall;

import android.view.View;

import app.callbacks2.Refreshable;

public final class DialogActionClickListener implements View.OnClickListener {
    public final Refreshable callback;

    public DialogActionClickListener(CallStartDialog callStartDialog) {
        this.callback = callStartDialog;
    }

    @Override
    public final void onClick(View view) {
        Refreshable refreshable = this.callback;
        // If the constructor was given null, the click does nothing.
        if (refreshable != null) {
            refreshable.refresh();
        }
    }
}
