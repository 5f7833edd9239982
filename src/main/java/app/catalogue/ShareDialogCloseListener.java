/*
 * Click listener for the share dialog's close icon; it dismisses app.sharingDialog when one is set
 * and does nothing otherwise.
 */
package app.catalogue;

import android.view.View;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public final class ShareDialogCloseListener implements View.OnClickListener
{
	public final MyCatalogueActivity app;

	public ShareDialogCloseListener(MyCatalogueActivity app)
	{
		this.app=app;
	}

	@Override
	public void onClick(View v)
	{
		if(app.sharingDialog!=null)
			app.sharingDialog.dismiss();
	}
}
