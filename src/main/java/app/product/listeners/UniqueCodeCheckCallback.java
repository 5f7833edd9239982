/*
 * Handles the server's answer to the mfg_code uniqueness check made on save. An ack of "1" submits
 * the product; otherwise the server's error text, if present, is shown as a toast.
 */
package app.product.listeners;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

public final class UniqueCodeCheckCallback implements ApiClient.ApiCallback {
    public final AddUpdateProductActivity activity;

    public UniqueCodeCheckCallback(AddUpdateProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean has = obj.has("ack");
            AddUpdateProductActivity activity = this.activity;
            // ack is compared as a string, ignoring case; a missing ack or any other value never
            // submits.
            if (has && obj.getString("ack").equalsIgnoreCase("1")) {
                AddUpdateProductActivity.submitProduct(activity);
                return;
            }
            // When neither key is present, the save ends silently.
            if (obj.has("error")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, obj.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
