/*
 * Handles the server reply after the edit profile form is saved. The loading dialog is dismissed
 * first on both the success and the error path. The JSON reply then decides between three
 * outcomes: closing the screen with the server's message, showing its error text, or showing a
 * generic message.
 */
package app.account.callbacks;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

/**
 * ApiCallback for saving edit profile data.
 */
public final class EditProfileSaveResponseListener implements ApiClient.ApiCallback {

    public final EditProfile profileActivity;

    public EditProfileSaveResponseListener(EditProfile activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        EditProfile ep = profileActivity;
        try {
            // Dismissed before parsing, so an unparsable reply still closes the dialog.
            LoadingDialogManager.getInstance().dismiss(ep);
            JSONObject responseObj = new JSONObject(response);
            // A reply without "ack" counts as a failure; only the exact string "1" means success.
            String ack = "0";
            if (responseObj.has("ack")) {
                ack = responseObj.getString("ack");
            }
            if (ack.equals("1")) {
                // A success reply without "msg" throws here and ends in the processing-error toast
                // instead of closing the screen.
                ep.pendingValue = responseObj.getString("msg");
                // The application context outlives the activity that is finished on the next line.
                ThemeColors.showToast(ep.getApplicationContext(), Toast.LENGTH_LONG, ep.pendingValue);
                ep.finish();
            } else if (responseObj.has("error")) {
                String errorMsg = responseObj.getString("error");
                ThemeColors.showToast(ep.getApplicationContext(), Toast.LENGTH_LONG, errorMsg);
            } else {
                ThemeColors.showToast(ep.getApplicationContext(), Toast.LENGTH_LONG,
                        ep.getString(R.string.checkInternetAndLoginAgain));
            }
        } catch (JSONException e) {
            ThemeColors.showToast(ep.getApplicationContext(), Toast.LENGTH_LONG,
                    ep.getString(R.string.errorProcessingResponse));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures only close the dialog; no message is shown.
        LoadingDialogManager.getInstance().dismiss(profileActivity);
    }
}
