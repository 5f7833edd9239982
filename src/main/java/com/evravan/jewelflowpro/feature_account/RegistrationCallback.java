/*
 * Receives the registration API reply for RegistrationActivity. It dismisses the loader and parses
 * the JSON. On ack 1 it stores msg as the activity's pendingPhone and shows a non-cancelable
 * success alert whose dismissal hands control to AutoLoginDismissListener. An error field, or any
 * other reply, becomes a toast. The three strings it holds are carried through only to the login
 * call made after that alert.
 */
package com.evravan.jewelflowpro.feature_account;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;

public final class RegistrationCallback implements ApiClient.ApiCallback
{
    public final RegistrationActivity activity;

    /**
     * Passed unchanged as three login arguments by AutoLoginDismissListener.
     */
    public final String first;

    public final String second;

    public final String third;

    public RegistrationCallback(RegistrationActivity activity, String first, String second, String third) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onSuccess(String response)
    {
        RegistrationActivity activity = this.activity;
        LoadingDialogManager.getInstance().dismiss(activity);
        try {
            JSONObject object = new JSONObject(response);
            // A reply without ack counts as 0, so {"error":"x"} skips the success path and shows
            // x, and {} shows something_went_wrong.
            String ack = object.has("ack") ? object.getString("ack") : "0";
            String msg = "";

            if (ack.equals("1"))
            {
                msg = object.getString("msg");
                activity.pendingPhone = msg;

                AlertBuilder alert = AlertBuilder.create(activity);
                alert.setMessage(activity.getString(R.string.register_success_message), true);

                alert.setSubtitle(activity.pendingPhone, true);
                alert.setPositiveButton(activity.getString(R.string.ok));
                // The alert is marked non-cancelable; its dismissal is what starts the login or
                // redirect step.
                alert.cancelable = false;
                alert.dismissListener = new AutoLoginDismissListener(this);

                alert.show();
            }

            else if (object.has("error"))
            {
                String error = object.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, error);
            }

            else
            {
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.something_went_wrong));
            }
        }
        catch (JSONException e) {
            ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.network_error));
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error)
    {
        RegistrationActivity activity = this.activity;
        // A network failure only dismisses the loader; no message is shown here.
        LoadingDialogManager.getInstance().dismiss(activity);
    }
}
