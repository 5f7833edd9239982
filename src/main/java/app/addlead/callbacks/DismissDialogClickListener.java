/*
 * Click handler that only dismisses the platform AlertDialog it was built with. The call prompt
 * uses it for its cancel button.
 */
package app.addlead.callbacks;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

	public final AlertDialog dialog;

	public DismissDialogClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
