/*
 * Handles the server reply to a cart action by parsing it as JSON. An ack of "1" clears the stored
 * cart session, shows the reply's "msg" and calls MainActivity.startHomeCleared. A reply with
 * "error" shows that text instead. A reply with neither key, or one that fails to parse, shows a
 * fixed string from the fragment. onStart and onError do nothing.
 */
package app.cart2;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.CartStore;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartActionCallback implements ApiClient.ApiCallback
{
    /**
     * Used only after the reply arrives, for its activity (toast and navigation) and for the
     * fallback string.
     */
    public final CartFragment fragment;

    public CartActionCallback(CartFragment fragment) {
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

            if (json.has("ack"))
            {
                // Any ack other than "1" shows nothing. If "msg" is missing, the message is
                // empty but the session is still cleared and navigation still happens.
                if (json.getString("ack").equals("1"))
                {
                    CartStore.clearCurrentCartSession();
                    String msg = json.optString("msg");
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, msg);
                    MainActivity.startHomeCleared(fragment.getActivity());
                }
            }
            else if (json.has("error"))
            {
                String error = json.getString("error");
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, error);
            }
            else
            {
                // Reached when the reply has neither "ack" nor "error". The same fallback string
                // is used below when parsing fails.
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Reached when the body is not a valid JSON object. Nothing is cleared and no
            // navigation happens.
            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
