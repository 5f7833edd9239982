package tasks;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;
import server.config.ApiConfig;

/**
 * A screen's background load, run off the main thread (Observable.fromCallable); kind tells which.
 * Kind 25, the one the app creates: the video call list of a VideoCallingList, fetched from the
 * server and returned as the raw JSON answer ({"pending": [...], "completed": [...]}), which
 * RoomListCallback parses.
 */
public final class ActivityCallable implements Callable<String> {
    public final VideoCallingList activity;
    public final int kind;

    public ActivityCallable(VideoCallingList activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Blocks until the answer arrives; a failed request throws, which ends the stream in onError. */
    @Override
    public String call() throws Exception {
        ApiConfig serverConfig = activity.serverConfig;
        String url = SwitchCallback.buildString(new StringBuilder().append(serverConfig.baseUrl),
                serverConfig.apiPath, "VideoCalling/fetchSchedule");
        final Map<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor"));

        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag("VideoCallingList");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(200), 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApiClient.getRequestQueue(activity).add(request);
        return future.get();
    }
}
