/*
 * Receives the reply to the category save request. The loader is closed first, then the JSON is
 * read, and either the activity finishes with RESULT_OK or a toast explains the failure. onError
 * closes the loader the same way, so it is closed on either outcome.
 */
package app.category.ui2;

import android.content.Intent;
import android.widget.Toast;

import app.work.Logger;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategorySaveResponseListener implements ApiClient.ApiCallback
{
    public final AddCategoryActivity activity;

    public CategorySaveResponseListener(AddCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        String ack, msg;
        LoadingDialogManager.getInstance().dismiss(activity);
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            Logger.log("data", "" + jsonRootObject);
            // A reply without "ack" is treated as a failure. When ack is present, msg is read as
            // well, and a missing msg throws, which ends in the generic error toast.
            if (jsonRootObject.has("ack")) {
                ack = jsonRootObject.getString("ack");
                msg = jsonRootObject.getString("msg");
            } else {
                ack = "0";
                msg = "0";
            }
            // Only an ack of "1" counts as success: the server's msg is shown, and the activity
            // returns RESULT_OK to its caller before finishing.
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                Intent data = new Intent();
                activity.setResult(activity.RESULT_OK);
                activity.finish();
            } else {
                // On failure the server's error text is shown if present; otherwise a fixed
                // server-error message is shown.
                if (jsonRootObject.has("error")) {
                    String error = jsonRootObject.getString("error");
                    Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON, or an ack without a msg, ends here with a generic message.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // On a network error the loader is closed and a message is shown.
        LoadingDialogManager.getInstance().dismiss(activity);
        Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
    }
};
