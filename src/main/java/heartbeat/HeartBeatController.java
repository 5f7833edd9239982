/*
 * Decides when heartbeats are due and records them through HeartBeatStorage, which is keyed by the
 * persistence key. Token requests and cleanup both run on the supplied executor, and only when the
 * device user is unlocked; below API 24 the unlock check is skipped. Cleanup tasks and status
 * queries both lock the controller, so the two never touch storage at once.
 */
package heartbeat;

import androidx.core.os.UserManagerCompat;

import tasks.TaskCallable;

import inject.DeferredProvider;

import useragent.UserAgentProvider;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatController implements HeartBeatTokenProvider, HeartBeatInfo {
    public final DeferredProvider<HeartBeatStorage> storageProvider;
    public final Set<HeartBeatProvider> heartBeatProviders;
    public final Executor executor;
    public final DeferredProvider<UserAgentProvider> userAgentProvider;
    public final Context context;

    public HeartBeatController(Context context, String persistenceKey, Set<HeartBeatProvider> heartBeatProviders, DeferredProvider<UserAgentProvider> userAgentProvider, Executor executor) {
        // Each get() builds a fresh HeartBeatStorage for the same context and key instead of
        // reusing one.
        this.storageProvider = () -> new HeartBeatStorage(context, persistenceKey);
        this.heartBeatProviders = heartBeatProviders;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }

    @Override
    public Task<String> getHeartBeatTokenTask() {
        // While the user is still locked on API 24 or later, the task resolves at once with an
        // empty token and TaskCallable is never run.
        return (Build.VERSION.SDK_INT >= 24 ? UserManagerCompat.isUserUnlocked(this.context) : true) ? Tasks.call(this.executor, new TaskCallable(this, 1)) : Tasks.forResult("");
    }

    @Override
    public synchronized HeartBeatStatus getHeartBeatInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        HeartBeatStorage storage = this.storageProvider.get();
        // A due global heartbeat is reported as GLOBAL after cleanup runs; every other case
        // reports NONE.
        if (storage.shouldSendGlobalHeartBeat(currentTimeMillis)) {
            storage.postHeartBeatCleanUp();
            return HeartBeatStatus.GLOBAL;
        } else {
            return HeartBeatStatus.NONE;
        }
    }

    public void triggerCleanup() {
        // With no registered providers, no heartbeat is written.
        if (this.heartBeatProviders.size() <= 0) {
            Tasks.forResult(null);
            return;
        }

        if (!(Build.VERSION.SDK_INT >= 24 ? UserManagerCompat.isUserUnlocked(context) : true)) {
            Tasks.forResult(null);
            return;
        }

        Tasks.call(executor, new HeartBeatCleanupTask(this));
    }

    public HeartBeatController() {
        throw null;
    }
}
