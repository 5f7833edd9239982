/*
 * Multiplexes many unrelated callbacks through one class: kind, arg and owner are untyped, and
 * each method casts them to what it expects. Only create() reads kind, choosing a library-version
 * component for 6 and a traced component factory otherwise. The callbacks cover extracting a
 * chosen archive into a cache folder before the splash screen checks for updates, passing player
 * analytics events with their event times, recording dropped log events, sending a live-rate
 * request whose reply goes to an Rx emitter, handling resolvable API failures, and removing a
 * finished request from a shared map.
 */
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
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ExoFlags;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import app.text.StringHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CallbackHandler implements SynchronizationGuard.CriticalSection<Object>, OnFailureListener, DismissListener, ListenerSet.IterationFinishedEvent<Object>, ObservableOnSubscribe<String>, Continuation, ComponentFactory<Object>, FileCallback {

    public final int    kind;
    public final Object owner;
    public final Object arg;

    /**
     * Parameters come in the order kind, arg, owner, which differs from the field order, so
     * callers must pass the payload second.
     */
    public CallbackHandler(int kind, Object arg, Object owner) {
        this.kind = kind;
        this.arg = arg;
        this.owner = owner;
    }

    @Override
    public final void onFileChosen(File file) {
        // This default name stays when the file name has no dot or starts with one.
        String str        = "rateDb";
        String str2       = (String) arg;
        // Name the extraction folder after the file name without its extension
        int   dotIndex    = str2.indexOf(".");
        // A dot at index 0 is rejected, so ".hidden" keeps rateDb, but the cut uses the last dot,
        // so "data.v2.zip" becomes "data.v2".
        if (dotIndex > 0) {
            String substring = str2.substring(0, str2.lastIndexOf("."));
            str = substring;
        }
        final SplashActivity splashActivity = (SplashActivity) owner;
        File cacheDir     = splashActivity.getExternalCacheDir();
        long currentTimeMillis = System.currentTimeMillis();
        // The millisecond timestamp gives each call its own folder, for example ext_data.v2_
        // followed by the current time under the external cache directory.
        final File   init = new File(cacheDir + "/ext_" + str + "_" + currentTimeMillis);
        if (!init.exists()) {
            init.mkdir();
        }

        // An IOException from extraction or the database copy is only logged, and the update check
        // below still runs.
        try {
            DiamondDbHelper.copyDatabaseFile(Logger.extractArchive(file, init));
        } catch (IOException e) {
            e.printStackTrace();
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage != null) {
                Logger.logError("FILE_DOWNLOAD_error", localizedMessage);
            }
        }
        splashActivity.checkForAppUpdate();
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (kind) {
        case 6:
            Context appContext = container.get(Context.class);
            // owner extracts a version string from the app context, and arg names the library; the
            // resulting component's factory is run at once with the same container.
            String version = ((LibraryVersionComponent.VersionExtractor<Context>) owner).extract(appContext);
            return LibraryVersionComponent.create((String) arg, version).getFactory().create(container);
        default:
            String sectionName = (String) arg;
            Component<?> component = (Component<?>) owner;
            try {
                // Ending the section in finally keeps the begin and end trace calls paired even
                // when the factory throws.
                Trace.beginSection(sectionName);
                return component.getFactory().create(container);
            } finally {
                Trace.endSection();
            }
        }
    }

    @Override
    public final void invoke(Object obj, ExoFlags flags) {

        AnalyticsListener listener = (AnalyticsListener) obj;

        // arg holds the collector's event times by event flag; owner is the player they came from.
        SparseArray<AnalyticsListener.EventTime> sparseArray = (SparseArray<AnalyticsListener.EventTime>) arg;
        int            size             = flags.size();
        // The new array holds only the times for this iteration's flags, in flag order; flags {3,
        // 7} copy entries 3 and 7.
        SparseArray<AnalyticsListener.EventTime> sparseArray2 = new SparseArray<>(size);
        for (int i = 0; i < flags.size(); ++i) {
            final int flag  = flags.get(i);
            AnalyticsListener.EventTime entry = sparseArray.get(flag);
            // Every flag in the set must have a registered entry
            Objects.requireNonNull(entry);
            sparseArray2.append(flag, entry);
        }

        listener.onEvents((Player) owner, new AnalyticsListener.Events(flags, sparseArray2));
    }

    @Override
    public final Object execute() {
        // arg is the uploader's client health metrics store.
        final ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore) arg;

        // owner maps string keys to Integer drop counts; each value is widened to long, and every
        // entry is recorded with the same invalid-payload reason.
        Map map = (Map) owner;

        for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            long longValue = (Integer) entry.getValue();
            LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
            String key = (String) entry.getKey();
            metricsStore.recordLogEventDropped(longValue, reason, key);
        }
        return null;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        // The request is sent only while emitter.isDisposed() returns false.
        if (!emitter.isDisposed()) {
            // The setting is compared case-insensitively: "static" picks Live_rates, and any other
            // value, including a missing one, picks Live_rates_sc.
            String method = StringsKt.equals(AppConfig.getInstance().settings.get("live_rate_based_on"), "static", true) ? "Live_rates" : "Live_rates_sc";
            ApiConfig apiConfig = (ApiConfig) arg;
            final String url = StringHelper.buildUrl(apiConfig.baseUrl, apiConfig.apiPath, method);
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            final LiveRateManager liveRateManager = (LiveRateManager) owner;
            // The home mode is sent only when the request comes from the home screen and the home
            // gold-rate section is enabled; both checks ignore case.
            if (StringsKt.equals(liveRateManager.fromScreen, "home", true) && StringsKt.equals(AppConfig.getInstance().settings.get("show_gold_rate_homescreen_section"), "Yes", true)) {
                hashMap.put("mode", "home");
            }
            final String str = liveRateManager.sectionId;
            // An empty section id is left out of the request.
            if (str.length() > 0) {
                hashMap.put("live_rate_section_buttons_id", str);
            }
            // The handler passes the request's result or error on to this emitter.
            VolleyResponseHandler responseHandler = new VolleyResponseHandler(emitter);
            ApiClient.request(liveRateManager.context, url, hashMap, "JF_LIVE_RATE_WS", "Live_rates", responseHandler);
        }
    }

    @Override
    public final void onDismiss() {

        // Only "main", in any case, restarts the home screen with owner as the context; any other
        // value does nothing.
        if (StringsKt.equals((String) arg, "main", true)) {
            MainActivity.startHomeCleared((Context) owner);
        }
    }

    @Override
    public final void onFailure(Exception exception) {

        Activity activity            = (Activity) arg;

        // A resolvable failure launches its resolution, whose result comes back under request code
        // 2345; if there is no resolution, nothing happens, and any other exception runs owner's
        // function instead.
        if (exception instanceof ResolvableApiException) {
            try {
                final Status     status             = ((ResolvableApiException) exception).getStatus();
                final PendingIntent pendingIntent = status.getResolution();

                boolean hasResolution = true;
                if (pendingIntent == null) {
                    hasResolution = false;
                }
                if (hasResolution) {
                    Preconditions.checkNotNull(pendingIntent);
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 2345, null, 0, 0, 0);
                }
            } catch (Throwable th) {
                // A failure to start the resolution is logged and not rethrown.
                Log.e("CallbackHandler", "Could not start the resolution", th);
            }
        } else {
            ((Function0) owner).invoke();
        }
    }

    @Override
    public final Object then(Task task) {
        Map<String, ?> deduplicator = (Map<String, ?>) arg;
        String id = (String) owner;
        // arg is the deduplicator's map of pending requests by id; the id is removed while holding its lock. The task is returned unchanged.
        synchronized (deduplicator) {
            deduplicator.remove(id);
        }
        return task;
    }

    /**
     * Sets up the dismiss path that restarts the home screen; onDismiss does not read the value 2.
     */
    public CallbackHandler(Context context) {
        kind = 2;
        arg = "main";
        owner = context;
    }

}
