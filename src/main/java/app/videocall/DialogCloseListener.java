/*
 * Dismisses the AlertDialog it was built with on any click, whichever view was clicked.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener{

    public final AlertDialog dialog;

    public DialogCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        /* Dismissing dialog */
        dialog.dismiss();
    }

}
