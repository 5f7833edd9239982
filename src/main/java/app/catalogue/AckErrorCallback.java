/*
 * Handles a server reply to a catalogue request where only a failure needs feedback. When the JSON
 * reply has ack "0", it shows the server's err text in a short toast; any other ack produces no
 * message.
 */
package app.catalogue;

import android.content.Context;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONObject;

public final class AckErrorCallback implements ApiClient.ApiCallback
{
	public final MyCatalogueActivity activity;

	public AckErrorCallback(MyCatalogueActivity activity)
	{
		this.activity=activity;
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
			JSONObject json=new JSONObject(response);
			String ack=json.getString("ack");
			if(ack.equals("0"))
			{
				String err=json.getString("err");
				ThemeColors.showToast(context, Toast.LENGTH_SHORT, err);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Reached when the reply is not valid JSON or lacks the ack or err key; the generic
			// error string is shown in its place.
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
