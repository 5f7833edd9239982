/*
 * Handles the reply to the summary email request sent by EmailSummaryClickListener. When "ack" is
 * "1", it shows the reply's "error" text as a toast; otherwise it shows nothing.
 */
package app.cart2;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartErrorCallback implements ApiClient.ApiCallback
{
    public final CartFragment fragment;

    public CartErrorCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);

            // A missing "ack", or an ack of "1" with no "error", throws JSONException. That is
            // only logged, so no toast appears.
            if (json.getString("ack").equals("1"))
            {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
