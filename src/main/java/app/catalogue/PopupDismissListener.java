/*
 * Dismiss listener that sets the activity's optionsSheet to null when the sheet closes, so later
 * null checks find no open sheet.
 */
package app.catalogue;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public final class PopupDismissListener implements DialogInterface.OnDismissListener
{
	public final MyCatalogueActivity app;

	public PopupDismissListener(MyCatalogueActivity app)
	{
		this.app=app;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		app.optionsSheet=null;
	}
}
