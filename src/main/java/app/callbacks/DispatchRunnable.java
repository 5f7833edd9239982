/*
 * Wraps one of many unrelated one-shot actions as a Runnable: the constructor stores a target
 * object and a kind number, and run() casts the target to the type that kind expects and performs
 * that action. A kind must be paired with a target of the matching type, or the cast in run()
 * throws ClassCastException. Kinds 0 to 27 have their own cases; any other value, negative ones
 * included, runs the pending-key flush in the default branch. Instances share no state; each run
 * touches only its own target.
 */
package app.callbacks;

import app.account.callbacks.TimeoutTask;
import app.cart.StringListUtils;
import app.style.CallbackRunnable;

import preview.fit.FitController;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.G_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.exoplayer2.drm.DefaultDrmSession;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ScreenCapturer;

import session.SessionController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicMarkableReference;

import popup.PopupController;

import tvi.webrtc.EglRenderer;
import tvi.webrtc.VideoRenderer;

import async.ObservableFuture;
import app.buffer.BufferManager;
import buffers.KeyStore;
import checks.Preconditions;
import app.cart.NativeLibraryHelper;
import events.Flags;
import events.ListenerRegistry;
import futures.BaseFuture;
import futures.ResultFuture;
import app.work.Logger;
import player.PlayerHost;
import spinnerFields.CleanupTask;
import spinnerFields.Compat;
import spinnerFields.PostTask;
import app.tasks.TaskRunnable;
import streams.StreamHelper;
import text.Strings;
import timing.ThrottledHandler;
import toggle.ToggleController;
import workcore.WorkManagerCore;
import workers.TrackingTags;
import workspec.Spec;
import workspec.SpecStore;

// Runs one of several small tasks, selected by kind, on the given target.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run() and is fixed at construction; values 0 to 27 have their own case
     * and every other value falls to the default branch.
     */
    public final int kind;
    /**
     * Receiver of the chosen action, cast inside run() to the type that case expects; a mismatched
     * pairing fails only when run() is called, not when the object is built.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ExecutorBundle executorBundle = (ExecutorBundle) this.target;
                // getClass() here only forces a NullPointerException for a null target before the
                // guarded call is made.
                executorBundle.getClass();
                // Hands the work to the bundle's SynchronizationGuard through runGuarded instead
                // of running it directly on this thread.
                executorBundle.scheduler.runGuarded(new AreaSelectListener(executorBundle, 1));
                return;
            }
            case 1:
                // A fresh executor is built on each run: core size 0, maximum 1 and an unbounded
                // queue give at most one worker thread, started for this task and allowed to end
                // as soon as it is idle because keep-alive is 0 ms.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new TaskRunnable((Context) this.target, 0));
                return;
            case 2: {
                ListenerRegistry registry = ((PlayerHost) this.target).listeners;
                CopyOnWriteArraySet holders = registry.holders;
                // Every holder is marked released, but the finished event goes only to holders
                // with needsIteration set, carrying the flags built from that holder's own
                // builder.
                for (ListenerRegistry.Holder holder : (CopyOnWriteArraySet<ListenerRegistry.Holder>) holders) {
                    holder.released = true;
                    if (holder.needsIteration) {
                        Flags flags = holder.flagsBuilder.build();
                        Object listener = holder.listener;
                        registry.finishedEvent.invoke(listener, flags);
                    }
                }
                // Holders are dropped only after all finished events have been sent, and the
                // registry itself is marked released last.
                holders.clear();
                registry.released = true;
                return;
            }
            case 3: {
                Activity activity = (Activity) this.target;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 28 a plain recreate() is used; below that the reflective relaunch
                    // path is tried first.
                    if (sdk >= 28) {
                        Class<?> activityThreadClass = Compat.activityThreadClass;
                        activity.recreate();
                    } else {
                        Class<?> activityThreadClass = Compat.activityThreadClass;
                        // On API 26 and 27 the relaunch goes through the reflected relaunch
                        // method; on older versions recreate() is called inside the same callback
                        // setup.
                        boolean needsRelaunch = sdk == 26 || sdk == 27;
                        Method relaunchMethod = Compat.relaunchMethod;
                        // Every failure of the reflective path falls back to a plain recreate().
                        reflective:
                        {
                            // The reflective path needs the relaunch method whenever needsRelaunch
                            // is true, and at least one of the two stop methods; otherwise control
                            // goes straight to the fallback.
                            if ((!needsRelaunch || relaunchMethod != null)
                                    && (Compat.performStopLegacyMethod != null || Compat.performStopMethod != null)) {
                                Object token;
                                Object mainThread;
                                Application application;
                                Compat.LifecycleCallbacks lifecycleCallbacks;
                                try {
                                    // Token and main thread are read reflectively; a null for
                                    // either, or any throw in this block, breaks out to the
                                    // fallback before any callbacks are registered.
                                    token = Compat.tokenField.get(activity);
                                    if (token == null) {
                                        break reflective;
                                    }
                                    mainThread = Compat.mainThreadField.get(activity);
                                    if (mainThread == null) {
                                        break reflective;
                                    }
                                    application = activity.getApplication();
                                    lifecycleCallbacks = new Compat.LifecycleCallbacks(activity);
                                    // Registered before the relaunch; the cleanup posted in the
                                    // finally block receives this same application and callbacks
                                    // object.
                                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                } catch (Throwable unused) {
                                    break reflective;
                                }
                                Handler handler = Compat.mainHandler;
                                try {
                                    // Posted to the main handler before the relaunch, carrying the
                                    // callbacks and the activity token.
                                    handler.post(new PostTask(lifecycleCallbacks, token));
                                    try {
                                        if (needsRelaunch) {
                                            // The argument array must match the reflected method's
                                            // parameters in count and order; a mismatch throws and
                                            // ends in the plain recreate() below.
                                            relaunchMethod.invoke(mainThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // The finally block posts the cleanup whether or not the
                                        // relaunch threw, so the registered callbacks always reach
                                        // CleanupTask.
                                        handler.post(new CleanupTask(application, lifecycleCallbacks));
                                    }
                                    // Returning here skips the fallback; a throw anywhere in this
                                    // try, including from a failed relaunch after the cleanup is
                                    // posted, lands at the recreate() below instead.
                                    return;
                                } catch (Throwable unused) {
                                }
                            }
                        }
                        // Fallback reached by every break out of the labeled block and by every
                        // caught throw from the relaunch attempt.
                        activity.recreate();
                    }
                }
                return;
            }
            case 4:
                ((DefaultDrmSession) this.target).b(null);
                return;
            case 5: {
                com.journeyapps.barcodescanner.b_2 captureManager = (com.journeyapps.barcodescanner.b_2) this.target;
                captureManager.getClass();
                // Builds the scan intent with a TIMEOUT extra set to true and sets it as the
                // result with code 0 before the final call.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("TIMEOUT", true);
                captureManager.a.setResult(0, intent);
                captureManager.a();
                return;
            }
            case 6: {
                FitController fitController = ((FitController.Listener) this.target).outer;
                fitController.scheduled = false;
                fitController.apply();
                return;
            }
            case 7:
                ((com.google.firebase.installations.a_2) this.target).b();
                return;
            case 8:
                ((ToggleController) this.target).setEnabled(true);
                return;
            case 9:
                CoroutineWorker.a((CoroutineWorker) this.target);
                return;
            case 10:
                ((RecyclerView) this.target).requestLayout();
                return;
            case 11: {
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.target;
                contentLoadingProgressBar.c = false;
                if (!contentLoadingProgressBar.d) {
                    contentLoadingProgressBar.a = System.currentTimeMillis();
                    // The bar is shown only when the flag tested above is clear; setVisibility(0)
                    // is View.VISIBLE, and the current wall-clock time is stored just before it.
                    contentLoadingProgressBar.setVisibility(0);
                }
                return;
            }
            case 12:
                androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) this.target);
                return;
            case 13: {
                ArrayList arrayList = (ArrayList) this.target;
                Preconditions.checkParameter(arrayList, "$transitioningViews");
                G_2.c(4, arrayList);
                return;
            }
            case 14:
                for (androidx.fragment.app.u_2.o_2 listener : ((androidx.fragment.app.u_2) this.target).o) {
                    listener.getClass();
                }
                return;
            case 15:
                com.onesignal.core.internal.application.impl.a_2.b((com.onesignal.common.threading.b_2) this.target);
                return;
            case 16:
                ((CameraCapturer.PictureListener) this.target).onShutter();
                return;
            case 17:
                ScreenCapturer.a((ScreenCapturer) this.target);
                return;
            case 18:
                ((CountDownLatch) this.target).countDown();
                return;
            case 19:
                ((SessionController) this.target).refresh();
                return;
            case 20: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                Preconditions.checkParameter(constraintTrackingWorker, "this$0");
                // If the result future already holds a cancellation, nothing is started and no
                // result is set.
                if (constraintTrackingWorker.d.value instanceof BaseFuture.Cancelled) {
                    return;
                }
                // The delegate's class name comes from the input data; a null or empty name fails
                // the work with Failure, logged as an error.
                String className = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                Logger logger = Logger.get();
                Preconditions.checkValue(logger, "get()");
                if (className == null || className.length() == 0) {
                    logger.error(TrackingTags.TAG, "No worker to delegate to.");
                    ResultFuture<ListenableWorker.Result> future = constraintTrackingWorker.d;
                    Preconditions.checkValue(future, "future");
                    future.set(new ListenableWorker.Result.Failure());
                    return;
                }
                // The delegate is created by the worker factory from the application context, the
                // class name and one more worker member; a null result fails the work.
                constraintTrackingWorker.e = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.a);
                if (constraintTrackingWorker.e == null) {
                    logger.debug(TrackingTags.TAG, "No worker to delegate to.");
                    ResultFuture<ListenableWorker.Result> future = constraintTrackingWorker.d;
                    Preconditions.checkValue(future, "future");
                    future.set(new ListenableWorker.Result.Failure());
                    return;
                }
                WorkManagerCore workManager = WorkManagerCore.getInstance(constraintTrackingWorker.getApplicationContext());
                Preconditions.checkValue(workManager, "getInstance(applicationContext)");
                SpecStore specStore = workManager.database.specStore();
                String id = constraintTrackingWorker.getId().toString();
                Preconditions.checkValue(id, "id.toString()");
                // Looks up this worker's own spec by id; a missing spec gives Failure without any
                // log line.
                Spec spec = specStore.findById(id);
                if (spec == null) {
                    ResultFuture<ListenableWorker.Result> future = constraintTrackingWorker.d;
                    Preconditions.checkValue(future, "future");
                    String tag = TrackingTags.TAG;
                    future.set(new ListenableWorker.Result.Failure());
                    return;
                }
                TimeoutTask timeoutTask = workManager.trackers;
                Preconditions.checkValue(timeoutTask, "workManagerImpl.trackers");
                NativeLibraryHelper nativeLibraryHelper = new NativeLibraryHelper(timeoutTask, constraintTrackingWorker);
                // Constraints are tracked for a one-element list holding just this spec, then
                // checked for this worker's id; unmet constraints give Retry rather than Failure.
                nativeLibraryHelper.track((Iterable) StringListUtils.listOf(spec));
                String id2 = constraintTrackingWorker.getId().toString();
                Preconditions.checkValue(id2, "id.toString()");
                if (!nativeLibraryHelper.isSatisfied(id2)) {
                    logger.debug(TrackingTags.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                    ResultFuture<ListenableWorker.Result> future = constraintTrackingWorker.d;
                    Preconditions.checkValue(future, "future");
                    future.set(new ListenableWorker.Result.Retry());
                    return;
                }
                logger.debug(TrackingTags.TAG, "Constraints met for delegate " + className);
                try {
                    ListenableWorker delegate = constraintTrackingWorker.e;
                    Preconditions.checkNotNull(delegate);
                    ObservableFuture<ListenableWorker.Result> startWork = delegate.startWork();
                    Preconditions.checkValue(startWork, "delegate!!.startWork()");
                    // On success no result is set here: the listener, run on the background
                    // executor, receives the worker and the delegate's future once that future
                    // completes.
                    startWork.addListener(new CallbackRunnable(12, constraintTrackingWorker, startWork), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable th) {
                    String tag = TrackingTags.TAG;
                    String message = Strings.concat("Delegated worker ", className, " threw exception in startWork.");
                    // The exception and its stack trace are logged only when the logger's minimum
                    // level is at most 3, which is Log.DEBUG.
                    if (((Logger.LogcatLogger) logger).minLevel <= 3) {
                        Log.d(tag, message, th);
                    }
                    // The outcome is decided under the worker's lock: when the flag guarded by it
                    // is set the result is Retry, otherwise Failure.
                    synchronized (constraintTrackingWorker.b) {
                        if (constraintTrackingWorker.c) {
                            logger.debug(tag, "Constraints were unmet, Retrying.");
                            ResultFuture<ListenableWorker.Result> future = constraintTrackingWorker.d;
                            Preconditions.checkValue(future, "future");
                            future.set(new ListenableWorker.Result.Retry());
                            return;
                        }
                        ResultFuture<ListenableWorker.Result> future = constraintTrackingWorker.d;
                        Preconditions.checkValue(future, "future");
                        future.set(new ListenableWorker.Result.Failure());
                        return;
                    }
                }
            }
            case 21:
                StreamHelper.release((InputStream) this.target);
                return;
            case 22:
                ((ThrottledHandler) this.target).flush();
                return;
            case 23:
                ((Toolbar) this.target).n();
                return;
            case 24:
                ((PopupController) this.target).dismiss();
                return;
            case 25:
                ((com.google.android.exoplayer2.ui.c_2) this.target).c();
                return;
            case 26:
                EglRenderer.g((EglRenderer) this.target);
                return;
            case 27:
                VideoRenderer.I420Frame.a((VideoRenderer.I420Frame) this.target);
                return;
            default: {
                BufferManager.PendingMap pendingMap = (BufferManager.PendingMap) this.target;
                // The pending task slot is cleared before the store is read.
                pendingMap.pendingTask.set(null);
                Map<String, String> map = null;
                // Only a marked store is snapshotted; under the map's lock the mark is cleared
                // while the same KeyStore reference is kept. Example: a marked store gives one
                // snapshot and leaves the mark false, so an immediate second run finds it unmarked
                // and writes nothing.
                synchronized (pendingMap) {
                    if (pendingMap.store.isMarked()) {
                        map = pendingMap.store.getReference().snapshot();
                        AtomicMarkableReference<KeyStore> store = pendingMap.store;
                        store.set(store.getReference(), false);
                    }
                }
                // The write happens outside the lock, using the manager's session id and this
                // map's scope; with nothing marked no write is made.
                if (map != null) {
                    BufferManager bufferManager = pendingMap.this$0;
                    bufferManager.writer.writeKeys(bufferManager.sessionId, map, pendingMap.scope);
                }
                return;
            }
        }
    }
}
