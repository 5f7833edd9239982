/*
 * Handles the save response for CheckoutFavourite. The loader is dismissed as soon as any response
 * or error arrives, and the server's msg is toasted in both outcomes. Only when ack is "1" is
 * AppConfig's isCompleted set and the screen closed through onBackPressed.
 */
package app.checkoutfavourite;

import android.widget.Toast;
import app.ui.AppConfig;

import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;

import org.json.JSONObject;

import app.network.ApiClient;

public final class SaveCallback implements ApiClient.ApiCallback {
    public final CheckoutFavourite activity;

    public SaveCallback(CheckoutFavourite activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.loaderHelper.showLoader(activity);
    }

    @Override
    public final void onError(VolleyError error) {
        activity.loaderHelper.dismiss(activity);
    }

    @Override
    public final void onSuccess(String response) {
        activity.loaderHelper.dismiss(activity);
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("ack").equals("1")) {
                String msg = jObj.getString("msg");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
                AppConfig.getInstance().isCompleted = true;
                activity.onBackPressed();
            } else {
                String msg = jObj.getString("msg");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing ack or msg, is only printed, and the screen
            // stays open.
            e.printStackTrace();
        }
    }
}
