/*
 * Handles the reply to saving a necklace design. It toasts "msg" for a long time when ack is "1",
 * or toasts "error" briefly when the reply has no ack key. On a parse failure or a network error,
 * pageTitle is reset to "". The loading dialog is dismissed in every outcome.
 */
package necklace;

import android.widget.Toast;
import app.network.ApiClient.ApiCallback;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import org.json.JSONObject;

public final class SaveBuilderCallback implements ApiCallback {

    public final NecklaceBuilder builder;

    public SaveBuilderCallback(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onStart() {
    }

    /**
     * Callback when api call is success.
     */
    @Override
    public void onSuccess(String response) {
        NecklaceBuilder builder = this.builder;

        try {
            JSONObject json = new JSONObject(response);
            // Only the presence of ack picks the branch. A reply whose ack is present but not "1"
            // shows no toast and just closes the loader.
            if (json.has("ack")) {
                if (json.getString("ack").equals("1")) {
                    String msg = json.getString("msg");
                    ThemeColors.showToast(builder, Toast.LENGTH_LONG, msg);
                }
            } else {
                String error = json.getString("error");
                ThemeColors.showToast(builder, Toast.LENGTH_SHORT, error);
            }
        } catch (Exception e) {
            builder.pageTitle = "";
            e.printStackTrace();
        }

        // Placed after the try/catch so the loader closes on both the success and the failure
        // path.
        LoadingDialogManager.getInstance().dismiss(builder);
    }

    /**
     * Callback when api gets an error.
     */
    @Override
    public void onError(VolleyError error) {
        NecklaceBuilder builder = this.builder;
        builder.pageTitle = "";
        LoadingDialogManager.getInstance().dismiss(builder);
    }
}
