package app.catalogue;

import android.view.View;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

/**
 * Closes the activity's current popup, if one is open.
 */
public final class DismissPopupListener implements View.OnClickListener
{
	public final MyCatalogueActivity app;

	public DismissPopupListener(MyCatalogueActivity app)
	{
		this.app=app;
	}

	@Override
	public void onClick(View v)
	{
		if(app.optionsSheet!=null)
			app.optionsSheet.dismiss();
	}
}
