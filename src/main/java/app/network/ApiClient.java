package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.theme.LoadingDialogManager;

/**
 * Sends the app's requests to its server with Volley: each request posts the form fields of the
 * map the caller passes to the URL the caller passes, and hands the answer (the JSON text) or the
 * error to the caller's {@link ApiCallback} on the main thread.
 *
 * <p>Three shapes exist:
 * <ul>
 *   <li>{@code request(context, url, params, tag, urlType, callback)} - a quiet request that shows
 *   no loader; used from services, the application context and background refreshes;</li>
 *   <li>{@code request(context, url, params, showDialog, tag, urlType, callback)} - shows the
 *   app's loading dialog while the request runs when {@code showDialog} is true;</li>
 *   <li>{@code request(context, url, params, timeoutMs, maxRetries, showDialog, tag, urlType,
 *   callback)} - as above with the caller's socket timeout and number of retries.</li>
 * </ul>
 * The tag is set on the Volley request (so {@link #cancelAll(Context, String)} can drop the
 * requests of one screen) and names the caller in the log; urlType names the endpoint in the log.
 */
public final class ApiClient {

    private static final String LOG_TAG = "ApiClient";

    /** Socket timeout of requests whose caller names none. */
    public static final int DEFAULT_TIMEOUT_MS = 30000;

    /**
     * Retries of requests whose caller names none: none, as the requests are form posts that
     * change state on the server (orders, carts) and must not be sent twice.
     */
    public static final int DEFAULT_MAX_RETRIES = 0;

    /** Receives the outcome of one request; every method runs on the main thread. */
    public interface ApiCallback {
        /** Called once before the request is queued. */
        void onStart();

        /** Called with the body of a successful (2xx) answer, normally JSON text. */
        void onSuccess(String response);

        /**
         * Called when no answer arrived (no connection, timeout) or the server answered with an
         * error status; {@link VolleyError#networkResponse} holds the server's answer if any.
         */
        void onError(VolleyError error);
    }

    private static RequestQueue requestQueue;
    private static Context queueContext;
    /** Applications whose queue a newer one replaced; their requests are not sent. */
    private static final Set<Context> replacedApplications = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ApiClient() {
    }

    /** Sends a request without a loading dialog, with the default timeout and no retries. */
    public static void request(Context context, String url, Map<String, ?> params, String tag,
                               String urlType, ApiCallback callback) {
        request(context, url, params, DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, false, tag, urlType, callback);
    }

    /**
     * Sends a request with the default timeout and no retries; while it runs the app's loading
     * dialog is shown if {@code showDialog} is true and the context is an activity.
     */
    public static void request(Context context, String url, Map<String, ?> params, boolean showDialog,
                               String tag, String urlType, ApiCallback callback) {
        request(context, url, params, DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, showDialog, tag, urlType, callback);
    }

    /**
     * Posts {@code params} as form fields to {@code url}.
     *
     * @param timeoutMs  socket timeout of each attempt
     * @param maxRetries how many times a timed-out attempt is repeated
     * @param showDialog shows the app's loading dialog (on an activity context) until the answer
     *                   or the error arrives
     * @param tag        the caller, set as the request's tag and used in the log
     * @param urlType    the endpoint, used in the log
     */
    public static void request(Context context, final String url, Map<String, ?> params, int timeoutMs,
                               int maxRetries, boolean showDialog, final String tag, final String urlType,
                               final ApiCallback callback) {
        if (context == null || replacedApplications.contains(context.getApplicationContext())) {
            // The screen that asked is gone (a detached fragment, or a screen of an application that
            // a newer one replaced, as an earlier test's): nobody is left to show the answer.
            Log.w(LOG_TAG, tag + " " + urlType + ": the screen is gone, request to " + url + " not sent");
            return;
        }
        final Activity activity = showDialog ? findActivity(context) : null;
        if (activity != null) {
            LoadingDialogManager.getInstance().showLoader(activity);
        }
        if (callback != null) {
            callback.onStart();
        }

        final Map<String, String> form = toFormFields(params);
        Log.d(LOG_TAG, tag + " " + urlType + " -> " + url + " " + form);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.d(LOG_TAG, tag + " " + urlType + " <- " + response);
                    if (activity != null) {
                        LoadingDialogManager.getInstance().dismiss(activity);
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                },
                error -> {
                    NetworkResponse answer = error.networkResponse;
                    Log.w(LOG_TAG, tag + " " + urlType + " failed: "
                            + (answer != null ? "HTTP " + answer.statusCode : String.valueOf(error)));
                    if (activity != null) {
                        LoadingDialogManager.getInstance().dismiss(activity);
                    }
                    if (callback != null) {
                        callback.onError(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, Math.max(0, maxRetries),
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    /** Cancels the queued and running requests sent with {@code tag}; their callbacks are not called. */
    public static void cancelAll(Context context, String tag) {
        if (context != null && tag != null) {
            getRequestQueue(context).cancelAll(tag);
        }
    }

    /**
     * One queue for the whole app, on the application context so that it outlives the screens.
     * A new application (as in each test) gets a new queue; one that a newer application replaced
     * (held by a screen or repository an earlier test left) gets the newer one's queue.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (requestQueue == null || (queueContext != appContext && !replacedApplications.contains(appContext))) {
            if (requestQueue != null) {
                requestQueue.stop();
                replacedApplications.add(queueContext);
            }
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return requestQueue;
    }

    /**
     * A copy of the caller's fields as text; Volley rejects null keys and values, so a null value
     * is sent empty.
     */
    private static Map<String, String> toFormFields(Map<String, ?> params) {
        HashMap<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    form.put(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : "");
                }
            }
        }
        return form;
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
