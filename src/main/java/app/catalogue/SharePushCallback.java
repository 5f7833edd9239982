/*
 * Handles the reply to a push-share request. With ack "1" it builds a three-line message from the
 * mycatalogue_push_msg setting, the catalogue name and the returned url, then hands it to
 * NumberFormatter to share. Other acks show the server's err text, and parse or network failures
 * show the generic error string.
 */
package app.catalogue;

import android.content.Context;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.format.NumberFormatter;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONObject;

public final class SharePushCallback implements ApiClient.ApiCallback
{
	public final MyCatalogueActivity activity;
	public final CatalogueFields catalogue;

	public SharePushCallback(MyCatalogueActivity activity, CatalogueFields catalogue)
	{
		this.activity=activity;
		this.catalogue=catalogue;
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onSuccess(String response)
	{
		Context context=activity;
		try
		{
			// parse response
			JSONObject jResponse=new JSONObject(response);
			String ack=jResponse.getString("ack");
			if(ack.equals("1"))
			{
				// For example, a setting of "New catalogue", the name "Rings" and a url u give
				// "New catalogue\nRings\nu".
				String message=AppConfig.getInstance().settings.get("mycatalogue_push_msg")+"\n";
				message+=catalogue.catalogueName+"\n";
				message+=jResponse.getString("url");

				// share the message
				NumberFormatter.prepare();
				NumberFormatter.share(context, message);
			}
			else
			{
				ThemeColors.showToast(context, Toast.LENGTH_SHORT, jResponse.getString("err"));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(R.string.err_swr));
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		Context context=activity;
		ThemeColors.showToast(context, Toast.LENGTH_SHORT, context.getString(R.string.err_swr));
	}
}
