/*
 * Handles the reply to a catalogue count request. With ack "1" it passes the returned count string
 * to MyCatalogueActivity.sendCatalogueMessage, together with the catalogue id and fields kept from
 * construction. Any other ack shows the server's err text, and parse or network failures show a
 * generic error toast.
 */
package app.catalogue;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONObject;

public final class CatalogueCountCallback implements ApiClient.ApiCallback
{
	public final MyCatalogueActivity activity;
	public final String catalogueId;
	public final CatalogueFields catalogue;

	public CatalogueCountCallback(MyCatalogueActivity activity, String catalogueId, CatalogueFields catalogue)
	{
		this.activity=activity;
		this.catalogueId=catalogueId;
		this.catalogue=catalogue;
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onSuccess(String response)
	{
		try
		{
			JSONObject json=new JSONObject(response);
			String ack=json.getString("ack");
			if(ack.equals("1"))
			{
				// The count is read as a string and passed on unparsed, so it keeps whatever
				// format the server sent.
				String count=json.getString("count");
				MyCatalogueActivity.sendCatalogueMessage(activity, count, catalogueId, catalogue);
			}
			else
			{
				String err=json.getString("err");
				ThemeColors.showToast(activity, Toast.LENGTH_SHORT, err);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.err_swr));
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.err_swr));
	}
}
