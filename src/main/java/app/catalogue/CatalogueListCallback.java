/*
 * Loads one page of catalogues into MyCatalogueActivity. onStart raises isRefreshing, onSuccess
 * turns the JSON array into CatalogueFields appended to app.catalogues, and both reply paths lower
 * isRefreshing again. isInitialLoad is set true for an empty page or one shorter than the
 * configured row size, and false for a full page.
 */
package app.catalogue;

import app.network.ApiClient;
import app.ui.AppConfig;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogueListCallback implements ApiClient.ApiCallback
{
	public final MyCatalogueActivity activity;

	public CatalogueListCallback(MyCatalogueActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onStart()
	{
		activity.isRefreshing=true;
	}

	@Override
	public void onSuccess(String response)
	{
		int row_size;
		MyCatalogueActivity app=activity;

		try
		{
			// An exact "[]" body skips parsing; a body with whitespace inside the brackets goes
			// through the array branch and yields zero rows.
			if(response.equals("[]"))
			{
				app.isInitialLoad=true;
				MyCatalogueActivity.updateEmptyState(app);
			}
			else
			{
				JSONArray jArray=new JSONArray(response);
				row_size=Integer.parseInt(AppConfig.getInstance().settings.get("mycatalogue_listing_row_size"));
				// For example, with a row size of 20, a page of 20 items gives false and a page of
				// 7 gives true.
				app.isInitialLoad=jArray.length()<row_size;

				for(int i=0; i<jArray.length(); i++)
				{
					JSONObject json=jArray.getJSONObject(i);
					CatalogueFields catalogue=new CatalogueFields();
					catalogue.catalogueId=json.getString("id");
					catalogue.catalogueName=json.getString("catalogue_name");
					// The product count goes into productCount, which PageSelectListener later
					// parses as a number.
					catalogue.productCount=json.getString("product_count");

					// which_master and can_delete are copied only when present; otherwise those
					// fields keep the values CatalogueFields starts with.
					if(json.has("which_master"))
						catalogue.whichMaster=json.getString("which_master");

					if(json.has("can_delete"))
						catalogue.canDelete=json.getString("can_delete");

					if(json.has("image"))
						catalogue.imageUrl=json.getString("image");
					else
						catalogue.imageUrl="";

					app.catalogues.add(catalogue);
				}
			}

			// add list to adapter
			if(app.catalogues.size()>0)
			{
				// Called whenever the list holds entries, so an empty reply after earlier pages
				// still shows the rows already loaded.
				MyCatalogueActivity.showList(app);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			MyCatalogueActivity.updateEmptyState(app);
		}
		app.isRefreshing=false;
	}

	@Override
	public void onError(VolleyError error)
	{
		activity.isRefreshing=false;
		// On a network error, the activity decides the empty-state view from its current list.
		MyCatalogueActivity.updateEmptyState(activity);
	}
}
