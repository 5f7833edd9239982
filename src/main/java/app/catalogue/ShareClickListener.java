/*
 * Starts sharing a catalogue's page images. It clears the old image_share cache folder, resets
 * shareIndex to 0, marks the activity as sharing and remembers the catalogue. It then asks the
 * activity to share from index 0 using its page size.
 */
package app.catalogue;

import android.view.View;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import java.io.File;

public final class ShareClickListener implements View.OnClickListener
{
	public final MyCatalogueActivity app;
	public final CatalogueFields catalogue;

	public ShareClickListener(MyCatalogueActivity app, CatalogueFields catalogue)
	{
		this.app=app;
		this.catalogue=catalogue;
	}

	@Override
	public void onClick(View v)
	{
		// delete share directory, if exists
		File imageShareDirectory=new File(app.getExternalCacheDir()+"/image_share");
		MyCatalogueActivity.deleteRecursively(imageShareDirectory);

		// share catalogue images
		app.shareIndex=0;
		app.isSharing=true;
		app.catalogueToShare=catalogue;
		app.shareCatalogueImages(catalogue, app.shareIndex, app.pageSize);
	}
}
