/*
 * Handles the reply to a copy-link request. With ack "1" it puts the returned url on the system
 * clipboard as plain text, confirms this with a toast and logs the url with an export_pdf mode
 * parameter appended. Any other ack shows the server's err text, and parse or network failures
 * show the generic error string.
 */
package app.catalogue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import org.json.JSONObject;

public final class CopyLinkCallback implements ApiClient.ApiCallback
{
	public final MyCatalogueActivity activity;

	public CopyLinkCallback(MyCatalogueActivity activity)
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
			// parse response
			JSONObject jResponse=new JSONObject(response);
			String ack=jResponse.getString("ack");
			if(ack.equals("1"))
			{
				String jlink=jResponse.getString("url");
				ClipboardManager cManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				// jf_catalogue is only the clip's label; the clipboard content is the url alone.
				cManager.setPrimaryClip(ClipData.newPlainText("jf_catalogue", jlink));
				// This toast uses the application context, while the other toasts here use the
				// activity.
				ThemeColors.showToast(context.getApplicationContext(), Toast.LENGTH_SHORT, "Copied to Clipboard!");

				// print the link click to view in browser
				Log.d("url", jlink+"&mode=export_pdf");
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
