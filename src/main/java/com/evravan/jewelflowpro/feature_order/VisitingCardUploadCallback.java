/*
 * Handles the response to the request that VisitingCardUploadTask enqueues. The loading dialog is
 * dismissed first in every outcome. A successful HTTP response is parsed with Gson into
 * ModelVisitingCardRes, and only an ack of "1" passes it to VisitingCardUploadUiUpdate on the
 * activity's UI thread. All other outcomes are only logged.
 */
package com.evravan.jewelflowpro.feature_order;

import android.util.Log;

import app.theme.LoadingDialogManager;

import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.ModelVisitingCardRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class VisitingCardUploadCallback implements Callback {
    public final VisitingCardUploadTask task;

    public VisitingCardUploadCallback(VisitingCardUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call call, Response response) {
        LoadingDialogManager.getInstance().dismiss(task.activity);

        if (response.isSuccessful()) {
            try {
                String responseData = response.body().string();
                Gson gson = new Gson();
                ModelVisitingCardRes res = gson.fromJson(responseData, ModelVisitingCardRes.class);

                if (res != null) {
                    // The ack is compared as a string, so any value other than "1" is only logged.
                    if (res.getAck().equals("1")) {
                        // runOnUiThread is needed because OkHttp delivers this callback on a
                        // background thread, and the update changes activity state and continues
                        // the order flow.
                        task.activity.runOnUiThread(new VisitingCardUploadUiUpdate(this, res));
                    } else {
                        Log.e("Error1", "File does not uploaded");
                    }
                } else {
                    Log.e("Error2", "File does not uploaded");
                }
            } catch (IOException e) {
                // A failure reading the body is logged like the other failures.
                Log.e("Error4", "File does not uploaded", e);
            }
        } else {
            Log.e("Error3", "File does not uploaded");
            // The body of an unsuccessful response is never read, so the response is closed here.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures end with the loader dismissed and nothing else changed.
        Log.e("Error", "File does not uploaded");
        LoadingDialogManager.getInstance().dismiss(task.activity);
        e.printStackTrace();
    }
}
