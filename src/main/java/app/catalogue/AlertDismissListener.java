/*
 * Click listener that dismisses the one AlertDialog given at construction, whichever view was
 * clicked.
 */
package app.catalogue;

import android.app.AlertDialog;
import android.view.View;

public final class AlertDismissListener implements View.OnClickListener
{
	public final AlertDialog dialog;

	public AlertDismissListener(AlertDialog dialog)
	{
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
