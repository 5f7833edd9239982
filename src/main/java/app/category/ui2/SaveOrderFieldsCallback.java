/*
 * Handles the server reply to the order-fields save sent by SaveOrderFieldsClickListener. Every
 * outcome first hides the loading dialog shown before the request, then reports through a toast;
 * only an ack of "1" sets RESULT_OK and closes the screen.
 */
package app.category.ui2;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveOrderFieldsCallback implements ApiClient.ApiCallback {

    public final AddOrderFieldActivity activity;

    public SaveOrderFieldsCallback(AddOrderFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        LoadingDialogManager.getInstance().dismiss(activity);

        try {

            JSONObject json = new JSONObject(response);
            // ack and msg default to "0", so a reply without "ack" goes to the failure branch; msg
            // is read only when ack is present.
            String ack = "0";
            String msg = "0";
            if (json.has("ack")) {
                ack = json.getString("ack");
                msg = json.getString("msg");
            }
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // RESULT_OK is set before finish so the caller that launched this screen for a
                // result receives the success.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();

            } else {
                // On failure the server's "error" text is shown when the reply has one, otherwise
                // a generic message.
                if (json.has("error")) {
                    String error = json.getString("error");
                    Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            // Malformed JSON, or a reply that has "ack" but no "msg", ends here.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network error hides the loader and tells the user the save did not complete.
        LoadingDialogManager.getInstance().dismiss(activity);
        Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
    }
}
