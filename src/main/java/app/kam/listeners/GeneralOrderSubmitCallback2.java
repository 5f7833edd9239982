/*
 * Handles the server reply to saving a general order field. On success it hides the loader and
 * parses the JSON. When "ack" is "1" it shows "msg", sets RESULT_OK and finishes, so the launching
 * screen's result launcher fires. Otherwise it shows the "error" text or a generic message.
 */
package app.kam.listeners;

import android.app.Activity;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeneralOrderSubmitCallback2 implements ApiClient.ApiCallback {

    public final AddGeneralOrderFieldsActivity activity;

    public GeneralOrderSubmitCallback2(AddGeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LoadingDialogManager.getInstance().dismiss(activity);
        // ack and msg start as "0", so a reply without "ack" takes the failure branch. msg is read
        // only together with ack, so a reply that has ack but no msg throws JSONException and
        // shows the generic error toast.
        String ack = "0", msg = "0", error;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ack")) {
                ack = jsonObject.getString("ack");
                msg = jsonObject.getString("msg");
            }
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                if (jsonObject.has("error")) {
                    error = jsonObject.getString("error");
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
        // A network failure only hides the loader; the user sees no message and the screen stays
        // open.
        LoadingDialogManager.getInstance().dismiss(activity);
    }

    @Override
    public void onStart() {

    }
}
