/*
 * Dismiss listener that clears app.sharingDialog once the share dialog closes, so the close
 * listener's null check skips a dialog that is already gone.
 */
package app.catalogue;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public final class ShareDialogDismissListener implements DialogInterface.OnDismissListener
{
	public final MyCatalogueActivity app;

	public ShareDialogDismissListener(MyCatalogueActivity app)
	{
		this.app=app;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		app.sharingDialog=null;
	}
}
