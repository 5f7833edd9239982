/*
 * Loads one page of PDF file entries into MyCatalogueActivity.pdfItems, in the same way the
 * catalogue list is loaded. onStart sets isRefreshing, onSuccess turns the JSON array into
 * NoteText items, and both reply paths clear isRefreshing at the end. The recycler view is hidden
 * and the no-catalogues message is shown when pdfItems is still empty after an empty reply, a
 * parse failure or a network error.
 */
package app.catalogue;

import android.annotation.SuppressLint;
import android.view.View;

import app.network.ApiClient;
import app.ui.AppConfig;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.NoteText;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileListCallback implements ApiClient.ApiCallback
{
	public final MyCatalogueActivity activity;

	public FileListCallback(MyCatalogueActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onStart()
	{
		activity.isRefreshing=true;
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void onSuccess(String response)
	{
		int row_size;
		MyCatalogueActivity app=activity;

		try
		{
			if(response.equals("[]"))
			{
				app.isInitialLoad=true;
				// The empty message appears only when nothing was loaded before; an empty later
				// page leaves the existing list visible.
				if(app.pdfItems.size()==0)
				{
					app.recyclerView.setVisibility(View.GONE);
					app.emptyLayout.setVisibility(View.VISIBLE);
					app.emptyText.setText(app.getString(R.string.err_no_catalogues_list_nofound));
				}
			}
			else
			{
				JSONArray jArray=new JSONArray(response);
				row_size=Integer.parseInt(AppConfig.getInstance().settings.get("mycatalogue_listing_row_size"));
				// The page is marked as the last one when it holds fewer items than the configured
				// row size, e.g. 5 items against a row size of 10.
				app.isInitialLoad=jArray.length()<row_size;

				for(int i=0; i<jArray.length(); i++)
				{
					JSONObject json=jArray.getJSONObject(i);
					NoteText catalogue=new NoteText();
					json.getString("id");
					// title holds the display name and subtitle the saved file name; text holds
					// pdf_icon and stays unset when that key is absent.
					catalogue.title=json.getString("file_display_name");
					catalogue.subtitle=json.getString("file_name_saved");
					if(json.has("pdf_icon"))
						catalogue.text=json.getString("pdf_icon");

					app.pdfItems.add(catalogue);
				}
			}

			// add list to adapter
			if(app.pdfItems.size()>0)
			{
				// Any non-empty pdfItems is shown again, including after an empty reply.
				MyCatalogueActivity.showList(app);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			if(app.pdfItems.size()==0)
			{
				app.recyclerView.setVisibility(View.GONE);
				app.emptyLayout.setVisibility(View.VISIBLE);
				app.emptyText.setText(app.getString(R.string.err_no_catalogues_list_nofound));
			}
		}
		app.isRefreshing=false;
	}

	@Override
	public void onError(VolleyError error)
	{
		activity.isRefreshing=false;
		if(activity.pdfItems.size()==0)
		{
			activity.recyclerView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.emptyText.setText(activity.getString(R.string.err_no_catalogues_list_nofound));
		}
	}
}
