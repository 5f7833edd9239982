/*
 * Handles the server reply to a general order submission. It hides the loading dialog, then either
 * finishes the activity with RESULT_OK or shows the server's error text in a toast. Network errors
 * only hide the dialog.
 */
package app.kam.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

/**
 * Handles the submit general order API response.
 */
public final class GeneralOrderSubmitCallback implements ApiClient.ApiCallback {

    private final AddDropdownItemGeneralActivity activity;

    public GeneralOrderSubmitCallback(AddDropdownItemGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() { }

    @Override
    public void onSuccess(String response) {
        // The loader is dismissed before parsing so it closes even when the body is not valid
        // JSON.
        LoadingDialogManager.getInstance().dismiss(activity);
        try {
            JSONObject object = new JSONObject(response);
            // Status defaults to "0", so a reply without ack is treated as a failure. If ack is
            // present but msg is missing, getString throws and the generic toast below is shown.
            String status = "0";
            String message = "0";
            if (object.has("ack")) {
                status = object.getString("ack");
                message = object.getString("msg");
            }
            if (status.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // RESULT_OK is delivered to whichever activity started this one for a result.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                if (object.has("error")) {
                    String error = object.getString("error");
                    Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoadingDialogManager.getInstance().dismiss(activity);
    }
}
