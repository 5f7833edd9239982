/*
 * Receives the search dialog's result. A positive answer stores the typed text as the search
 * query, a negative one clears the query to empty, and both refresh the search icon and reload the
 * catalogues.
 */
package app.catalogue;

import app.theme.AlertBuilder;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public final class SearchFilterListener implements AlertBuilder.InputListener
{
	public final MyCatalogueActivity activity;

	public SearchFilterListener(MyCatalogueActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onPositiveInput(String input)
	{
		activity.searchQuery=input;
		activity.updateSearchIcon();
		activity.reloadCatalogues();
	}

	@Override
	public void onNegativeInput(String input)
	{
		activity.searchQuery="";
		activity.updateSearchIcon();
		activity.reloadCatalogues();
	}
}
