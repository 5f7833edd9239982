package app.callbacks;

import app.callbacks2.FileCallback;
import server.config.ApiConfig;
import app.diamond.DiamondDbHelper;
import app.network.ApiClient;
import app.theme.AlertBuilder.DismissListener;
import app.theme.LiveRateManager;
import app.theme.LiveRateManager.VolleyResponseHandler;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.work.Logger;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Trace;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Field meaning depends on which callback runs, and kind is read only by c(). The Context
 * constructor sets kind 2.
 */
public final class CallbackHandler implements C2.a_2.a_3, OnFailureListener, DismissListener, u3.l_2.b_2, dc.f_2, Continuation, n5.d_2, FileCallback {

    public final int    kind;
    public final Object owner;
    public final Object arg;

    public CallbackHandler(int kind, Object arg, Object owner) {
        this.kind = kind;
        this.arg = arg;
        this.owner = owner;
    }

    @Override
    public final void onFileChosen(File file) {
        // This stays the folder name unless dotIndex is positive, so a file starting with a dot
        // keeps it.
        String str        = "rateDb";
        String str2       = (String) arg;
        // Name the extraction folder after the file name without its extension
        int   dotIndex    = Oc.o_2.v0(str2, ".", 0, false, 6);
        if (dotIndex > 0) {
            String substring = str2.substring(0, Oc.o_2.z0(str2, ".", 6));
            str = substring;
        }
        final SplashActivity splashActivity = (SplashActivity) owner;
        File cacheDir     = splashActivity.getExternalCacheDir();
        // The timestamp gives each call its own folder, so repeated extractions never share one.
        long currentTimeMillis = System.currentTimeMillis();
        final File   init = new File(cacheDir + "/ext_" + str + "_" + currentTimeMillis);
        if (!init.exists()) {
            init.mkdir();
        }

        // An IOException is only logged, and continueLaunch runs whether or not the copy
        // succeeded.
        try {
            DiamondDbHelper.copyDatabaseFile(Logger.extractArchive(file, init));
        } catch (IOException e) {
            e.printStackTrace();
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage != null) {
                Logger.logError("FILE_DOWNLOAD_error", localizedMessage);
            }
        }
        splashActivity.continueLaunch();
    }

    @Override
    public final Object c(n5.p_2 container) {
        // Kind 6 builds the value from arg and a version read from the Context. Every other kind
        // wraps creation in a trace section named by arg.
        switch (kind) {
        case 6:
            Context appContext = container.a(Context.class);
            String version = ((W5.e_2.a_2) owner).f(appContext);
            return new W5.a_2((String) arg, version);
        default:
            String sectionName = (String) arg;
            n5.a_2 component   = (n5.a_2) owner;
            try {
                Trace.beginSection(sectionName);
                return component.f.c(container);
            } finally {
                Trace.endSection();
            }
        }
    }

    @Override
    public final void e(Object obj, u3.h_2 flags) {

        G2.d_2 listener = (G2.d_2) obj;

        SparseArray<G2.d_2.a_2> sparseArray = ((G2.c_2) arg).d;
        int            size             = flags.a.size();
        SparseArray sparseArray2 = new SparseArray<>(size);
        for (int i = 0; i < flags.a.size(); ++i) {
            final int flag  = flags.a(i);
            G2.d_2.a_2 entry = sparseArray.get(flag);
            // Every flag in the set must have a registered entry
            Objects.requireNonNull(entry);
            sparseArray2.append(flag, entry);
        }

        // This is reached only if every flag had an entry, because a missing one throws first.
        listener.K();
    }

    @Override
    public final Object h() {
        final AppGraph appGraph = (AppGraph) arg;

        Map map = (Map) owner;

        for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Map values must be Integer or the cast throws. Each key is recorded with the
            // INVALID_PAYLOD reason.
            long longValue = (Integer) entry.getValue();
            x2.c_2.a_2 reason = x2.c_2.a_2.INVALID_PAYLOD;
            String key = (String) entry.getKey();
            appGraph.cache.j(longValue, key, reason);
        }
        return null;
    }

    @Override
    public final void l(kc.b_2.a_2 emitter) {
        // The request is sent only while emitter.a() returns false.
        if (!emitter.a()) {
            // A setting matching "static" selects Live_rates, and anything else selects
            // Live_rates_sc.
            String method = Oc.l_2.j0(AppConfig.getInstance().settings.get("live_rate_based_on"), "static", true) ? "Live_rates" : "Live_rates_sc";
            ApiConfig apiConfig = (ApiConfig) arg;
            final String url = o5.l_2.b(apiConfig.baseUrl, apiConfig.apiPath, method);
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            final LiveRateManager liveRateManager = (LiveRateManager) owner;
            // mode=home is added only for the home screen when the home rate section setting
            // matches "Yes".
            if (Oc.l_2.j0(liveRateManager.fromScreen, "home", true) && Oc.l_2.j0(AppConfig.getInstance().settings.get("show_gold_rate_homescreen_section"), "Yes", true)) {
                hashMap.put("mode", "home");
            }
            final String str = liveRateManager.sectionId;
            // An empty sectionId leaves the parameter out.
            if (str.length() > 0) {
                hashMap.put("live_rate_section_buttons_id", str);
            }
            VolleyResponseHandler responseHandler = new VolleyResponseHandler(emitter);
            ApiClient.request(liveRateManager.context, url, hashMap, "JF_LIVE_RATE_WS", "Live_rates", responseHandler);
        }
    }

    @Override
    public final void onDismiss() {

        // Only the "main" argument restarts the home screen with a cleared stack.
        if (Oc.l_2.j0((String) arg, "main", true)) {
            MainActivity.startHomeCleared((Context) owner);
        }
    }

    @Override
    public final void onFailure(Exception exception) {

        Activity activity            = (Activity) arg;

        // The resolution uses request code 2345, so the activity's result handling must match that
        // code. Nothing happens when there is no PendingIntent. Other failures go to the owner's
        // invoke().
        if (exception instanceof ResolvableApiException) {
            try {
                final Status     status             = ((ResolvableApiException) exception).getStatus();
                final PendingIntent pendingIntent = status.c;

                boolean hasResolution = true;
                if (pendingIntent == null) {
                    hasResolution = false;
                }
                if (hasResolution) {
                    Preconditions.checkNotNull(pendingIntent);
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 2345, null, 0, 0, 0);
                }
            } catch (Throwable th) {
                rc.h_2.a(th);
            }
        } else {
            ((Fc.a_2) owner).invoke();
        }
    }

    @Override
    public final Object then(Task task) {
        T5.z_2 deduplicator = (T5.z_2) arg;
        String id = (String) owner;
        // The id is removed while holding the deduplicator's lock. The task is returned unchanged.
        synchronized (deduplicator) {
            deduplicator.b.remove(id);
        }
        return task;
    }

    /**
     * Kind 2 with "main" makes onDismiss open the home screen.
     */
    public CallbackHandler(Context context) {
        kind = 2;
        arg = "main";
        owner = context;
    }

}
