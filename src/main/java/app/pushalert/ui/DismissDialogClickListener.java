/*
 * Only dismisses the dialog it was built with; the hosting activity and its pushHandler are left
 * untouched.
 */
package app.pushalert.ui;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public DismissDialogClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
