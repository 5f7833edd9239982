/*
 * Handles the server's reply to a delete-field request for a general order. A success reply
 * removes the row at the stored position from the activity's list and adapter, and shows the empty
 * view once no rows remain. A refusal shows an alert with the server's message. Every path first
 * dismisses the loading dialog, so the dialog never outlives the request.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.view.View;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteGeneralOrderResponseListener implements ApiClient.ApiCallback
{

	@Override
    public final void onStart()
    {
    }
	
	@Override
    public final void onSuccess(String response)
    {
        LoadingDialogManager.getInstance().dismiss(activity);
        String msg, status;
        try
        {
            JSONObject mainjson = new JSONObject(response);
            // Without an "ack" key, status becomes "0" and the refusal branch runs, which reads
            // "msg" again; if "msg" is also missing, getString throws and the catch shows the
            // generic toast.
            if (mainjson.has("ack"))
            {
                status = mainjson.getString("ack");
                msg = mainjson.getString("msg");
            } else
            {
                status = "0";
                msg = "0";
            }
            if (status.equals("1"))
            {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // The list entry is removed before notifyItemRemoved with the same index, so the
                // adapter's count already matches when it animates; position is the index captured
                // when the delete click listener was built.
                activity.fields.remove(position);
                activity.adapter.notifyItemRemoved(position);
                // When the last row is removed, the list is hidden and the empty view takes its
                // place.
                if (activity.fields.size() == 0)
                {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else
            {
                String errorMsg = mainjson.getString("msg");
                AlertBuilder alertbuilder = AlertBuilder.create(activity);
                alertbuilder.setMessage("Delete Category", false);
                alertbuilder.setSubtitle(errorMsg, true);
                alertbuilder.setPositiveButton("Ok");
                alertbuilder.setNegativeButton("No", false);
                alertbuilder.showCloseButton = Boolean.FALSE;
                alertbuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                alertbuilder.iconType = 4;
                // The failure alert's buttons perform no further action because both callbacks are
                // empty.
                alertbuilder.buttonListener = new NoOpDeleteDialogListener();
                alertbuilder.show();
            }
        }
        catch (JSONException jsonexception)
        {
            // A reply that is not valid JSON, or lacks a needed key, ends here with a generic
            // toast and no row change.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            jsonexception.printStackTrace();
        }
    }

	@Override
    public final void onError(VolleyError volleyerror)
    {
        // On a network error the loading dialog is closed, no message is shown and the row stays
        // in the list.
        LoadingDialogManager.getInstance().dismiss(activity);
    }

    public final GeneralOrderFieldsActivity activity;
    /**
     * This is the adapter index of the row to remove on success.
     */
    public final int position;

    public DeleteGeneralOrderResponseListener(GeneralOrderFieldsActivity generalorderfieldsactivity, int i)
    {
        activity = generalorderfieldsactivity;
        position = i;
    }
}
