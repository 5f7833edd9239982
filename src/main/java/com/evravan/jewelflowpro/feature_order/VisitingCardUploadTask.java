/*
 * Sends a prepared request asynchronously and hands the response to VisitingCardUploadCallback.
 * That callback later reads this task's activity and params.
 */
package com.evravan.jewelflowpro.feature_order;

import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

public final class VisitingCardUploadTask implements Runnable {
    public final FinalizeOrderActivity activity;
    public final OkHttpClient httpClient;
    public final Request request;
    /**
     * params is not part of the HTTP request. It is carried along for addOrUpdateSession or
     * placeOrder after an acknowledged upload.
     */
    public final HashMap params;

    public VisitingCardUploadTask(FinalizeOrderActivity activity,
                                  OkHttpClient httpClient,
                                  Request request,
                                  HashMap params) {
        this.activity = activity;
        this.httpClient = httpClient;
        this.request = request;
        this.params = params;
    }

    @Override
    public void run() {
        OkHttpClient client = httpClient;

        // RealCall is built directly, and false marks it as not a web socket call. enqueue returns
        // at once, and the callback runs when the response arrives.
        RealCall realCall = new RealCall(client, request, false);
        Callback callback = new VisitingCardUploadCallback(this);
        realCall.enqueue(callback);
    }
}
