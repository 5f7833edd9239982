/*
 * Handles the server reply to saving a dropdown item. It dismisses the loading dialog and reads an
 * ack and a message from the JSON body. On success it shows the message, sets RESULT_OK and
 * finishes the activity; failures are reported with a toast and the activity stays open.
 */
package app.category.ui2;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

public final class SaveDropdownItemCallback implements ApiClient.ApiCallback {
    public final AddDropdownItemActivity activity;

    public SaveDropdownItemCallback(AddDropdownItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        // Dismissed before parsing, so the loader closes even when the body is not valid JSON.
        LoadingDialogManager.getInstance().dismiss(this.activity);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both default to "0", so a body without an ack key takes the failure path.
            String ack = "0";
            String msg = "0";

            if (jsonObject.has("ack")) {
                final String str_1 = "ack";
                ack = jsonObject.getString(str_1);
                final String str_2 = "msg";
                // When ack is present, msg must be too; otherwise getString throws and the generic
                // error toast is shown.
                msg = jsonObject.getString(str_2);
            }
            final String equalsIgnoreCase = "1";
            // Only the exact string "1" counts as success; "true" or " 1" does not.
            if (ack.equals(equalsIgnoreCase)) {
                final AddDropdownItemActivity activity = this.activity;
                final String str4 = msg;
                Toast.makeText(activity.getApplicationContext(), str4, Toast.LENGTH_LONG).show();
                final AddDropdownItemActivity activity_1 = this.activity;
                activity_1.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                // A failed ack shows the server's error text when an error key exists, and
                // otherwise a fixed server-error message.
                if (jsonObject.has("error")) {
                    final String str_4 = "error";
                    final String str6 = jsonObject.getString(str_4);
                    final AddDropdownItemActivity activity = this.activity;
                    final String str7 = str6;
                    Toast.makeText(activity.getApplicationContext(), str7, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.activity.getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(this.activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // Network errors dismiss the loader and show a generic message.
        LoadingDialogManager.getInstance().dismiss(this.activity);
        Toast.makeText(this.activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
    }
}
