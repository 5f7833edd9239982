/*
 * Sends one prepared upload request without blocking and, when the server accepts it, submits the
 * order on the review screen. run() enqueues the request on the given client. The callback runs on
 * an OkHttp worker thread and dismisses the loading dialog on both the response and failure paths.
 * It then parses the JSON body into ModelVisitingCardRes and posts activity.submitOrder("") to the
 * UI thread only when ack is "1". A non-success status, a null parse result, any other ack, a body
 * read error or a transport failure is only logged, and the order is not submitted.
 */
package com.evravan.jewelflowpro.feature_order;

import android.util.Log;

import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.ModelVisitingCardRes;

import java.io.IOException;

import app.theme.LoadingDialogManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

public final class VisitingCardUploadTask2 implements Runnable {

    /**
     * The activity receives both the loader dismissal and the submitOrder call; client and request
     * are used as given on each run().
     */
    public final ReviewOrderActivity activity;
    public final OkHttpClient client;
    public final Request request;

    public VisitingCardUploadTask2(ReviewOrderActivity activity, OkHttpClient client, Request request) {
        this.activity = activity;
        this.client = client;
        this.request = request;
    }


    @Override
    public final void run() {
        OkHttpClient okHttpClient = this.client;
        // The call is built directly as a RealCall instead of through client.newCall; false marks
        // it as a plain HTTP call, not a web socket. enqueue returns at once, so run() does not
        // block its thread.
        new RealCall(okHttpClient, this.request, false).enqueue(new Callback() {
            @Override
            public final void onResponse(Call call, Response response) {
                // The loader is dismissed before the status is checked, so it closes on every
                // response, whether or not the order goes on.
                LoadingDialogManager.getInstance().dismiss(activity);
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; a read failure is logged and the order
                        // is not submitted.
                        String string = response.body().string();
                        // Gson returns null for an empty body, which the null branch below treats
                        // as a failed upload.
                        ModelVisitingCardRes modelVisitingCardRes = new Gson().fromJson(string, ModelVisitingCardRes.class);
                        if (modelVisitingCardRes != null) {
                            // Only the exact, case-sensitive string "1" counts as success; for
                            // example "0" falls through to the log.
                            if (modelVisitingCardRes.getAck().equals("1")) {
                                // The callback is off the main thread, so submitOrder is posted to
                                // the activity's UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        activity.submitOrder("");
                                    }
                                });
                            } else {
                                Log.e("Error", "File does not uploaded");
                            }
                        } else {
                            Log.e("Error", "File does not uploaded");
                        }
                    } catch (IOException e) {
                        Log.e("Error", "File does not uploaded", e);
                    }
                } else {
                    Log.e("Error", "File does not uploaded");
                    // On this path the body is never read, so the response is closed here; on the
                    // success path string() reads the body and closes it.
                    response.close();
                }
            }

            @Override
            public final void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here instead of onResponse,
                // and the loader is dismissed as on the response path.
                Log.e("Error", "File does not uploaded");
                LoadingDialogManager.getInstance().dismiss(activity);
            }
        });
    }

}
