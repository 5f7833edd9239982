/*
 * Defers one call until run is invoked. kind picks which of seventeen numbered actions, or the
 * default for any other value, applies to target with argument. The actions include finishing a
 * scheduled job, reading a Bluetooth stream, font, intent and video callbacks, seek map updates,
 * future completion, thread setup and surface swaps. Each branch casts target and argument to the
 * types it needs and returns when done. Nothing is kept between runs.
 */
package app.callbacks;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;

import androidx.fragment.app.P;

import app.factory.BluetoothConnection;
import app.ui.AppConfig;

import checks.Preconditions;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;

import concurrent.PriorityThreadFactory;
import concurrent.TaskFuture;

import decoder.DecoderStats;

import extractor.SeekMap;

import fonts.FontResources;

import futures.AbstractFuture;
import futures.SettableFuture;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.Callable;

import media.FeedbackPickerModel;

import messaging.delegate.IntentHandler;

import metadata.StreamHeaders;

import app.base.PreferenceStore;

import source.ExtractorPeriod;
import source.MediaItem;

import spherical.SurfaceTextureHost;

import text.Charsets;

import util.LongMath;

import video.VideoEventListener;
import video.VideoSize;

import work.ForegroundRunnable;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 16 each have their own branch in run; any other value runs the surface swap.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object arg = this.argument;
        Object receiver = this.target;
        switch (this.kind) {
            // Kind 0 reports the job as finished with wantsReschedule false, so the system will
            // not run this job again on its own.
            case 0:
                int jobServiceInit = JobInfoSchedulerService.a;
                ((JobInfoSchedulerService) receiver).jobFinished((JobParameters) arg, false);
                return;
            case 1:
                com.google.android.exoplayer2.audio.a_2.a_3 statsDispatcher = (com.google.android.exoplayer2.audio.a_2.a_3) receiver;
                statsDispatcher.getClass();
                int statsLevel = LongMath.VERSION;
                statsDispatcher.b.l((DecoderStats) arg);
                return;
            case 2:
                com.google.android.exoplayer2.audio.a_2.a_3 errorDispatcher = (com.google.android.exoplayer2.audio.a_2.a_3) receiver;
                errorDispatcher.getClass();
                int errorLevel = LongMath.VERSION;
                errorDispatcher.b.M((Exception) arg);
                return;
            // Kind 3 loops on a 1024-byte buffer while AppConfig's isMetric flag stays true,
            // passing each chunk as text to the connection. End of stream or an IOException calls
            // onReadFailed and stops, while a false flag stops quietly without it. The flag is
            // checked only between reads, so clearing it does not cut short a read already
            // blocked.
            case 3:
                BluetoothConnection connection = (BluetoothConnection) receiver;
                InputStream inputStream = (InputStream) arg;
                byte[] buffer = new byte[1024];
                while (true) {
                    AppConfig appConfig = AppConfig.getInstance();
                    boolean keepReading = appConfig.isMetric;
                    if (keepReading) {
                        try {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead < 0) {
                                connection.onReadFailed();
                                return;
                            }
                            // Only the bytesRead bytes of this read are decoded; the rest of the
                            // buffer may still hold an older chunk.
                            connection.onDataReceived(new String(buffer, 0, bytesRead, Charsets.DEFAULT));
                        } catch (IOException e) {
                            Log.e("BluetoothManager", "SPP read error", e);
                            connection.onReadFailed();
                            return;
                        }
                    } else {
                        return;
                    }
                }
            // Kind 4 hands the loaded typeface to the font callback on whatever thread runs this.
            case 4:
                ((FontResources.FontCallback) receiver).onFontRetrieved((Typeface) arg);
                return;
            case 5:
                DefaultDrmSessionManager.c_2 reference = (DefaultDrmSessionManager.c_2) receiver;
                DefaultDrmSessionManager defaultDrmSessionManager = reference.this$0;
                if (defaultDrmSessionManager.p == 0 || reference.c) {
                    return;
                }
                Looper looper = defaultDrmSessionManager.t;
                looper.getClass();
                reference.b = defaultDrmSessionManager.d(looper, reference.a, (FeedbackPickerModel) arg, false);
                defaultDrmSessionManager.n.add(reference);
                return;
            // Kind 6 passes the intent to its handler.
            case 6:
                ((IntentHandler) receiver).handle((Intent) arg);
                return;
            case 7:
                P controller = (androidx.fragment.app.d_2) receiver;
                Preconditions.checkParameter(controller, "this$0");
                P.c_2 operation = (P.c_2) arg;
                Preconditions.checkParameter(operation, "$operation");
                controller.a(operation);
                return;
            case 8:
                P.c_2 completedOperation = (P.c_2) receiver;
                Preconditions.checkParameter(completedOperation, "$operation");
                androidx.fragment.app.d_2.g_2 transitionInfo = (androidx.fragment.app.d_2.g_2) arg;
                Preconditions.checkParameter(transitionInfo, "this$0");
                // Level 2 is Log.VERBOSE, so the completed transition is logged only when verbose
                // logging is on for this tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + completedOperation + " has completed");
                }
                completedOperation.c(transitionInfo);
                return;
            // Kind 9 adopts the extractor's seek map only when the period has no stream headers;
            // with headers the period becomes unseekable. The duration still comes from the given
            // seek map either way.
            case 9:
                ExtractorPeriod period = (ExtractorPeriod) receiver;
                StreamHeaders headers = period.headers;
                SeekMap seekMap = (SeekMap) arg;
                period.seekMap = headers == null ? seekMap : new SeekMap.Unseekable(-9223372036854775807L);
                period.durationUs = seekMap.getDurationUs();
                boolean unknownLength = true;
                // The period counts as live only when its length is -1 and the seek map's duration
                // is the same value the unseekable map is built with; either one being known makes
                // it not live.
                if (period.length != -1 || seekMap.getDurationUs() != -9223372036854775807L) {
                    unknownLength = false;
                }
                period.isLive = unknownLength;
                period.dataType = (unknownLength ? 7 : 1);
                ((MediaItem) period.listener).onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable(), period.isLive);
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                    return;
                }
                return;
            // Kind 10: if the outer future was already cancelled, the settable future is cancelled
            // with interruption and the worker is not asked. Otherwise it follows the worker's
            // foreground info future.
            case 10:
                ForegroundRunnable foregroundRunnable = (ForegroundRunnable) receiver;
                SettableFuture settableFuture = (SettableFuture) arg;
                if (foregroundRunnable.future.value instanceof AbstractFuture.Cancellation) {
                    settableFuture.cancel(true);
                    return;
                } else {
                    settableFuture.setFuture(foregroundRunnable.worker.getForegroundInfoAsync());
                    return;
                }
            // Kind 11 sets the current thread's priority and, when one is given, its StrictMode
            // policy before running the wrapped task, so both apply to that task. A null policy
            // leaves the thread's policy as it was.
            case 11:
                PriorityThreadFactory threadFactory = (PriorityThreadFactory) receiver;
                Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) arg).run();
                return;
            // Kind 12 runs a Runnable and sends any Exception to the completer's outer future. On
            // success nothing is set here, and an Error is not caught and propagates.
            case 12:
                Runnable runnable = (Runnable) receiver;
                try {
                    runnable.run();
                    return;
                } catch (Exception e2) {
                    TaskFuture.CompleterImpl completer = (TaskFuture.CompleterImpl) arg;
                    completer.outer.setException(e2);
                    return;
                }
            // Kind 13 completes the outer future with the callable's value or with the Exception
            // it throws.
            case 13:
                Callable callable = (Callable) receiver;
                TaskFuture.CompleterImpl callCompleter = (TaskFuture.CompleterImpl) arg;
                try {
                    callCompleter.outer.set(callable.call());
                    return;
                } catch (Exception e3) {
                    callCompleter.outer.setException(e3);
                    return;
                }
            // Kind 14 stores false under the preference key given as argument.
            case 14:
                ((PreferenceStore) receiver).putBoolean((String) arg, Boolean.FALSE);
                return;
            case 15:
                VideoEventListener.Dispatcher sizeDispatcher = (VideoEventListener.Dispatcher) receiver;
                sizeDispatcher.getClass();
                int sizeLevel = LongMath.VERSION;
                sizeDispatcher.listener.onVideoSize((VideoSize) arg);
                return;
            case 16:
                VideoEventListener.Dispatcher nameDispatcher = (VideoEventListener.Dispatcher) receiver;
                nameDispatcher.getClass();
                int nameLevel = LongMath.VERSION;
                nameDispatcher.listener.onDecoderEvent((String) arg);
                return;
            // Any kind not listed above swaps the host's texture. The new surface is made and
            // stored, and every listener is told of it; only then are the old texture and surface
            // released, so listeners move off them first. On the first swap both old values are
            // null and nothing is released.
            default:
                SurfaceTextureHost host = (SurfaceTextureHost) receiver;
                SurfaceTexture oldTexture = host.surfaceTexture;
                Surface oldSurface = host.surface;
                SurfaceTexture newTexture = (SurfaceTexture) arg;
                Surface newSurface = new Surface(newTexture);
                host.surfaceTexture = newTexture;
                host.surface = newSurface;
                Iterator it = host.listeners.iterator();
                while (it.hasNext()) {
                    ((SurfaceTextureHost.Listener) it.next()).onSurfaceChanged(newSurface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
        }
    }
}
