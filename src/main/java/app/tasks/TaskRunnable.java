/*
 * Carries one deferred action selected by kind, casting target to the type that action needs when
 * run is invoked. Kinds 0 through 17 each have a case, and any other value treats target as a
 * ByteBuffer. The actions include DRM session bookkeeping, a push proxy-retention sync, showing
 * the soft keyboard, rescheduling a progress bar's runnables, arming a work timer, pushing
 * animation progress, loading emoji font metadata and releasing a video buffer. The three longest
 * actions live in private helpers that read target in the same way.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import app.ui.AppConfig;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.a_2$c;


import executors.InlineExecutor;

import fonts.FontResult;

import functions.Action;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.concurrent.Semaphore;

import layers.RootLayer;

import logging.DropdownSelectListener;

import media.LoadableSource;
import media.LoadingPeriod;

import model.WorkId;

import push.DisplayUtils;
import push.ProxyInitializer;
import push.ProxyPreferences;
import push.ProxyRetentionListener;

import rpc.MessengerClient;
import rpc.MessengerRequest;
import rpc.RpcClient;

import runnables.ActionRunnable;

import state.StateUpdater;

import tracing.TraceSections;

import tvi.webrtc.VideoFrame;
import tvi.webrtc.YuvConverter;

import typeface.FontFiles;
import typeface.TypefaceFactory;
import typeface.TypefaceLoader;

import util.ObjectRef;
import checks.Preconditions;

import work.DelayTimer;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the case in run; values outside 0–17, negatives included, fall to the default branch.
     */
    public final int kind;

    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                InlineExecutor executor = new InlineExecutor(0);
                androidx.profileinstaller.c_2.b((Context) target, executor, androidx.profileinstaller.c_2.a, false);

                break;
            }
            case 1: {
                ((StateUpdater) target).update(true);

                break;
            }
            case 2: {
                DefaultDrmSessionManager.c_2 sessionReference = ((DefaultDrmSessionManager.c_2) target);
                // Flag c is set at the end of this case, so a repeated run returns at once and
                // neither releases the session nor touches the owner's collection again.
                if (sessionReference.c) {
                    return;
                }
                DrmSession drmSession = sessionReference.b;
                // Without a session only the bookkeeping runs: removal from the owner and setting
                // c.
                if (drmSession != null) {
                    drmSession.b(sessionReference.a);
                }
                sessionReference.this$0.n.remove(sessionReference);
                sessionReference.c = true;

                break;
            }
            case 3: {
                com.journeyapps.barcodescanner.a_2 scanner = ((a_2$c) target).this$0;
                com.journeyapps.barcodescanner.a_2.a(scanner);

                break;
            }
            case 4: {
                FirebaseMessaging messaging = (FirebaseMessaging) target;

                Context context = messaging.c;
                ProxyInitializer.initialize(context);

                // The retention value is read once here and used both to compare with the stored
                // preference and as the value sent.
                boolean proxyRetention = messaging.g();
                // Below API level 29 the sync is skipped entirely and only the final g()/e() step
                // runs.
                if (Build.VERSION.SDK_INT >= 29) {
                    SharedPreferences sharedPreferences = ProxyPreferences.get(context);
                    // A missing key or a stored value that differs triggers a sync; a matching
                    // stored value skips it, so repeated runs with no change send nothing.
                    if (!sharedPreferences.contains("proxy_retention")
                            || sharedPreferences.getBoolean("proxy_retention", false) != proxyRetention) {
                        RpcClient rpcClient = messaging.d.c;
                        Task task;
                        // Only a remote side reporting version code 241100000 or higher gets a
                        // request; older ones get an already failed task, so the success listener
                        // added below never fires for them.
                        if (rpcClient.metadata.versionCode() >= 241100000) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("proxy_retention", proxyRetention);
                            MessengerClient client = MessengerClient.getInstance(rpcClient.context);
                            int requestId;
                            // The id is read and advanced under the client's monitor, so callers
                            // that lock the same client never get the same id.
                            synchronized (client) {
                                requestId = client.nextRequestId;
                                client.nextRequestId++;
                            }
                            task = client.send(new MessengerRequest(requestId, 4, bundle));
                        } else {
                            task = Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
                        }
                        // The listener is built with the value that was sent, not one read later,
                        // so it reflects this request.
                        task.addOnSuccessListener(new InlineExecutor(0), new ProxyRetentionListener(context, proxyRetention));
                    }
                }
                // g() is called again rather than reusing proxyRetention, so e() follows its
                // current result.
                if (messaging.g()) {
                    messaging.e();
                }

                break;
            }
            case 5: {
                persistJoinedStrings();

                break;
            }
            case 6: {
                // The view's own context supplies the input method service, and flags of 0 ask for
                // an ordinary show that is neither implicit nor forced.
                View view = (View) target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);

                break;
            }
            case 7: {
                ContentLoadingProgressBar progressBar = ((ContentLoadingProgressBar) target);

                // State is reset before anything is posted: a becomes -1, flags d and b are
                // cleared and runnable e is removed from the view's queue.
                progressBar.a = -1L;
                progressBar.d = false;
                progressBar.removeCallbacks(progressBar.e);
                progressBar.b = false;

                // Flag c keeps f from being posted twice while a post is pending; otherwise f is
                // queued to run 500 ms later.
                if (!progressBar.c) {
                    progressBar.postDelayed(progressBar.f, 500L);
                    progressBar.c = true;
                }

                break;
            }
            case 8: {
                onConstraintsMet();

                break;
            }
            case 9: {
                ObjectRef seekCancelLambda = (ObjectRef) target;
                // The holder must be non-null, but the action it refers to may be null, in which
                // case nothing runs.
                Preconditions.checkNotNull(seekCancelLambda, "$seekCancelLambda");
                Action callback = (Action) seekCancelLambda.element;
                if (callback != null) {
                    callback.invoke();
                }

                break;
            }
            case 10: {
                Fragment fragment = (Fragment) target;

                Fragment.e(fragment);

                break;
            }
            case 11: {
                com.google.android.material.timepicker.c_2 picker = (com.google.android.material.timepicker.c_2) target;

                picker.h();

                break;
            }
            case 12: {
                com.onesignal.core.internal.purchases.impl.b_2 tracker = (com.onesignal.core.internal.purchases.impl.b_2) target;
                com.onesignal.core.internal.purchases.impl.b_2.a(tracker);

                break;
            }
            case 13: {
                LoadingPeriod period = (LoadingPeriod) target;
                // A released period skips the callback, so loading does not continue after
                // release.
                if (!period.released) {
                    LoadableSource.Callback callback = period.callback;
                    callback.onContinueLoading(period);
                }

                break;
            }
            case 14: {
                AppConfig config = (AppConfig) target;

                Semaphore semaphore = config.semaphore;
                RootLayer layer = config.layer;
                // Without a layer, nothing is acquired, updated or posted.
                if (layer != null) {
                    try {
                        semaphore.acquire();
                        // The layer's progress is set from the animator's current value while the
                        // semaphore is held.
                        layer.setProgress(config.animator.progress());
                        if (AppConfig.POST_TO_MAIN && config.asyncUpdates) {
                            // The main-thread handler and its update runnable (ActionRunnable kind
                            // 17) are created on first use and then reused, so each later run
                            // posts the same runnable instance.
                            if (config.mainHandler == null) {
                                Looper looper = Looper.getMainLooper();
                                config.mainHandler = new Handler(looper);
                                config.updateRunnable = new ActionRunnable(config, 17);
                            }
                            config.mainHandler.post(config.updateRunnable);
                        }
                    } catch (InterruptedException unused) {
                    } finally {
                        semaphore.release();
                    }
                }

                break;
            }
            case 15: {
                loadEmojiMetadata();

                break;
            }
            case 16: {
                com.google.android.exoplayer2.ui.b_2 controller = (com.google.android.exoplayer2.ui.b_2) target;
                controller.f(false);

                break;
            }
            case 17: {
                VideoFrame.I420Buffer i420Buffer = (VideoFrame.I420Buffer) target;
                i420Buffer.release();
                break;
            }
            default: {
                // Any kind without its own case lands here, so an unexpected kind throws
                // ClassCastException unless target really is a ByteBuffer.
                YuvConverter.a((ByteBuffer) target);

                break;
            }
        }
    }

    /**
     * Joins every entry followed by the separator into one preference under store.key; entries a
     * and b with separator "," give "a,b,", and an empty set gives an empty string.
     */
    private final void persistJoinedStrings() {
        DisplayUtils store = (DisplayUtils) target;
        // Holding the entries lock through the commit means other code synchronizing on entries
        // can't change the set while it is being joined.
        synchronized (store.entries) {
            SharedPreferences.Editor editor = store.preferences.edit();
            String key = store.key;
            StringBuilder stringBuilder = new StringBuilder();
            for(String entry : store.entries) {
                stringBuilder.append(entry);
                stringBuilder.append(store.separator);
            }
            // commit writes synchronously, and its boolean result is ignored.
            editor.putString(key, stringBuilder.toString()).commit();
        }
    }

    /**
     * Starts work at most once per handler: state g moves from 0 to 1 on the first call, and any
     * later call only logs.
     */
    private final void onConstraintsMet() {
        androidx.work.impl.background.systemalarm.c_2 commandHandler = (androidx.work.impl.background.systemalarm.c_2) target;

        int i = commandHandler.g;
        if (i == 0) {
            commandHandler.g = 1;

            DropdownSelectListener.get().debug(androidx.work.impl.background.systemalarm.c_2.m, "onAllConstraintsMet for " + commandHandler.c);

            // When j(...) returns true, a ten-minute timer is armed for this work id; otherwise
            // d() runs on the handler instead.
            if (commandHandler.d.d.j(commandHandler.l, null)) {
                DelayTimer timer = commandHandler.d.c;
                WorkId workId = commandHandler.c;

                // stopTimer and both map updates run under timer.lock, so other code locking it
                // sees either none or all of these changes.
                synchronized (timer.lock) {
                    DropdownSelectListener.get().debug(DelayTimer.TAG, "Starting timer for " + workId);

                    timer.stopTimer(workId);

                    DelayTimer.TimerRunnable timerRunnable = new DelayTimer.TimerRunnable(timer, workId);

                    // Both maps are keyed by the same work id, which keeps the timer runnable and
                    // its listener paired.
                    timer.timers.put(workId, timerRunnable);
                    timer.listeners.put(workId, commandHandler);

                    // ten minutes
                    ((Handler) timer.executor.handler).postDelayed(timerRunnable, 600000L);
                }
            } else {
                commandHandler.d();
            }
        } else {
            DropdownSelectListener.get().debug(androidx.work.impl.background.systemalarm.c_2.m, "Already started work for " + commandHandler.c);
        }
    }

    /**
     * Loads a font, builds a typeface and metadata from its memory-mapped file, and reports the
     * result or any failure to callback h under lock d. b() is called on both the success and the
     * failure path.
     */
    private final void loadEmojiMetadata() {
        androidx.emoji2.text.g_2.b_2 loader = (androidx.emoji2.text.g_2.b_2) target;
        synchronized (loader.d) {
            // A null callback at the start means no one will receive the result, so the load is
            // skipped and b() is not called.
            if (loader.h == null) {
                return;
            }
        }
        try {
            FontResult font = loader.d();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (loader.d) {
                }
            }
            // Any non-zero result, 2 included, is thrown and so reaches the catch below, which
            // reports it to the callback.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            androidx.emoji2.text.h_2 metadata;
            try {
                int level = android.os.Build.VERSION.SDK_INT;
                // The section opened here is closed by the outermost finally, so it ends even when
                // a later step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                androidx.emoji2.text.g_2.a_2 helper = loader.c;
                Context context = loader.a;
                helper.getClass();
                FontResult[] fontResults = new FontResult[]{font};
                TypefaceFactory factory = TypefaceLoader.impl;
                TraceSections.begin("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceLoader.impl.createFromFontInfo(context, fontResults, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FontFiles.mmap(loader.a, font.uri);
                // A failed mapping and a missing typeface both end the load with the same error.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new androidx.emoji2.text.h_2(typeface,
                            com.google.android.gms.common.internal.b_2.F(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (loader.d) {
                // h is read again under the lock rather than reused from the start check, so a
                // null here drops the result.
                androidx.emoji2.text.d_2.i_2 callback = loader.h;
                if (callback != null) {
                    callback.b(metadata);
                }
            }
            loader.b();
        } catch (Throwable error) {
            synchronized (loader.d) {
                androidx.emoji2.text.d_2.i_2 callback = loader.h;
                if (callback != null) {
                    callback.a(error);
                }
            }
            loader.b();
        }
    }
}
