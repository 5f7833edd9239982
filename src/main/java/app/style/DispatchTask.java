/*
 * Runs one of fifteen small jobs on two untyped objects, chosen by the integer kind given to the
 * constructor. Callers build an instance with a kind and that job's two arguments, then hand it to
 * a thread or executor. run casts first and second to the types that branch needs. The jobs
 * include forcing a crash report upload and then releasing a latch, opening a Bluetooth serial
 * socket and starting a reader thread, completing task sources with fetched values, applying
 * fragment view states and forwarding player events.
 */
package app.style;

import player.IndexedTask;

import checks.Preconditions;

import preview.CameraController;
import preview.PreviewCallback;

import tokens.TokenSource;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.P;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.core.activities.PermissionsActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;

import app.bluetooth.DeviceEntry;
import callbacks.CallbackTask;
import functions.Function1;
import futures.BaseFuture;
import futures.SettableResult;
import providers.DeferredProvider;
import support.PlatformInfo;

import media.MediaSourceSpec;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import registry.ItemAdapter;

import transport.EventTransport;
import transport.SendPriority;

import runtime.RuntimeHolder;
import runtime.SendContext;
import runtime.TransportHandle;

import report.CrashReport;

/**
 * Runs one of several small tasks, selected by {@code kind}, on the two given objects.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 13 each have a case, and any other value takes the
     * default branch, which reports an error to a video listener.
     */
    public final int kind;
    /**
     * Arguments for the chosen branch. Each branch casts them to its own types, so a pair that
     * does not match kind fails with ClassCastException only when run executes.
     */
    public final Object first;
    public final Object second;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Hands the provider to the adapter. While the adapter's values list is null, the provider
     * itself is queued in pending. Once values exists, the provider's value is resolved with get
     * and stored directly.
     */
    private final void addOrFlush() {
        ItemAdapter itemAdapter = (ItemAdapter) this.first;
        DeferredProvider deferredProvider = (DeferredProvider) this.second;
        // The null check and the add happen under the adapter's lock, so other code synchronizing
        // on the same adapter cannot swap values between them.
        synchronized (itemAdapter) {
            if (itemAdapter.values == null) {
                itemAdapter.pending.add(deferredProvider);
            } else {
                itemAdapter.values.add(deferredProvider.get());
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Forces an immediate upload of queued reports, then releases the waiting latch.
                ReportQueue reportQueue = (ReportQueue) this.first;
                // getClass throws NullPointerException when first is null, before any upload is
                // tried.
                reportQueue.getClass();
                // Any exception from the upload is swallowed, so the latch below is still counted
                // down and a thread waiting on it, such as TimedCompletionListener, is released.
                try {
                    EventTransport<CrashReport> transport = reportQueue.transport;
                    SendPriority priority = SendPriority.HIGHEST;
                    // Only a TransportHandle can be forced. Any other transport is logged as a
                    // warning, at most, and nothing is uploaded.
                    if (transport instanceof TransportHandle) {
                        TransportHandle transportHandle = (TransportHandle) transport;
                        SendContext sendContext = transportHandle.context.withPriority(priority);
                        // Uploads under a copy of the handle's context raised to HIGHEST priority.
                        RuntimeHolder.getInstance().uploader.upload(sendContext, 1);
                    } else {
                        String tag = logging.LogTags.tagFor("ForcedSender");
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                } catch (Exception unused) {
                }
                ((CountDownLatch) this.second).countDown();
                return;
            case 1:
                com.google.android.exoplayer2.audio.a_2.a_3 audioEvents = (com.google.android.exoplayer2.audio.a_2.a_3) this.first;
                audioEvents.getClass();
                int i = PlatformInfo.API_LEVEL;
                audioEvents.b.w((String) this.second);
                return;
            case 2:
                connection.BluetoothConnector connector = (connection.BluetoothConnector) this.first;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) this.second;
                try {
                    // Drops any earlier link before the connector's device, socket and stream
                    // fields are replaced for the new device.
                    connector.disconnect();
                    connector.device = bluetoothDevice;
                    BluetoothSocket createRfcommSocketToServiceRecord = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                    connector.socket = createRfcommSocketToServiceRecord;
                    // connect blocks the calling thread until the link is up or fails, and a
                    // failure arrives as the IOException handled below.
                    if (createRfcommSocketToServiceRecord != null) {
                        createRfcommSocketToServiceRecord.connect();
                    }
                    BluetoothSocket bluetoothSocket = connector.socket;
                    // With no socket the stream stays null, and then no reader thread is started.
                    connector.inputStream = bluetoothSocket != null ? bluetoothSocket.getInputStream() : null;
                    connector.address = bluetoothDevice.getAddress();
                    // Listeners are told of the connection before the reader thread starts, so
                    // they hear of it before any incoming data is handled.
                    connector.notifyConnected(new DeviceEntry(bluetoothDevice.getName(), bluetoothDevice.getAddress(), bluetoothDevice));
                    InputStream inputStream = connector.inputStream;
                    if (inputStream != null) {
                        // Reading runs on its own thread so this task can return while the stream
                        // stays open.
                        new Thread(new CallbackTask(3, connector, inputStream)).start();
                        return;
                    }
                    return;
                } catch (IOException e3) {
                    Log.e("BluetoothManager", "SPP connection failed", e3);
                    connector.notifyConnectionFailed(new DeviceEntry(bluetoothDevice.getName(), bluetoothDevice.getAddress(), bluetoothDevice));
                    return;
                }
            case 3:
                int i2 = ((com.google.android.exoplayer2.drm.c_2.a_2) this.first).a;
                MediaSourceSpec.PeriodId listener = ((com.google.android.exoplayer2.drm.c_2.a_2) this.first).b;
                ((com.google.android.exoplayer2.drm.c_2) this.second).X(i2, listener);
                return;
            case 4:
                CameraController cameraController = (CameraController) this.first;
                // A closed camera gets no preview request, and the callback is dropped.
                if (!cameraController.open) {
                    Log.d("c", "Camera is closed, not requesting preview");
                    return;
                }
                PreviewCallback previewCallback = (PreviewCallback) this.second;
                // The request is posted to the camera's own thread rather than run here, so camera
                // calls stay on that thread.
                IndexedTask indexedTask = new IndexedTask(6, cameraController, previewCallback);
                cameraController.cameraThread.post(indexedTask);
                return;
            case 5:
                PermissionsActivity.a((int[]) this.first, (PermissionsActivity) this.second);
                return;
            case 6:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                com.google.firebase.messaging.a_2 messagingStore = FirebaseMessaging.l;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                firebaseMessaging.getClass();
                try {
                    // The task source ends with either the fetched value or the exception, so
                    // anyone waiting on its task is always completed.
                    taskCompletionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e4) {
                    taskCompletionSource.setException(e4);
                    return;
                }
            case 7:
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.second;
                TokenSource tokenSource = (TokenSource) this.first;
                tokenSource.getClass();
                try {
                    // Same pattern as kind 6: the token fetch's result or its exception completes
                    // the source.
                    taskCompletionSource2.setResult(tokenSource.fetch());
                    return;
                } catch (Exception e5) {
                    taskCompletionSource2.setException(e5);
                    return;
                }
            case 8:
                worker.WorkerRunner workerRunner = (worker.WorkerRunner) this.first;
                concurrent.PendingFuture pendingFuture = (concurrent.PendingFuture) this.second;
                // Passes cancellation on: the pending future is cancelled, with interruption, only
                // when the runner's own future was cancelled. In every other state nothing
                // happens.
                if (workerRunner.future.value instanceof BaseFuture.Cancelled) {
                    pendingFuture.cancel(true);
                    return;
                }
                return;
            case 9:
                androidx.fragment.app.d_2.g_2 effects = (androidx.fragment.app.d_2.g_2) this.first;
                Preconditions.checkParameter(effects, "this$0");
                ViewGroup viewGroup = (ViewGroup) this.second;
                Preconditions.checkParameter(viewGroup, "$container");
                // Applies each effect's stored state to its fragment's view inside the container.
                // Fragments without a view are skipped.
                for (androidx.fragment.app.d_2.h_2 effectInfo : effects.c) {
                    P.c_2 operationInfo = effectInfo.a;
                    View view = operationInfo.c.getView();
                    if (view != null) {
                        operationInfo.a.applyState(view, viewGroup);
                    }
                }
                return;
            case 10:
                P p = (P) this.first;
                Preconditions.checkParameter(p, "this$0");
                P.b_2 operation = (P.b_2) this.second;
                Preconditions.checkParameter(operation, "$operation");
                // The operation is removed from both lists, so neither keeps a reference to it.
                p.b.remove(operation);
                p.c.remove(operation);
                return;
            case 11:
                int i3 = PosScannerActivity.DEFAULT_MODE;
                ((Function1) this.first).invoke((String) this.second);
                return;
            case 12:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.first;
                concurrent.PendingFuture innerFuture = (concurrent.PendingFuture) this.second;
                Preconditions.checkParameter(constraintTrackingWorker, "this$0");
                Preconditions.checkParameter(innerFuture, "$innerFuture");
                // Under the worker's lock, a set flag makes the worker's future resolve with a
                // fresh result object. Otherwise the future follows the inner future's outcome.
                synchronized (constraintTrackingWorker.b) {
                    if (constraintTrackingWorker.c) {
                        SettableResult<androidx.work.c_2.a_2> future = constraintTrackingWorker.d;
                        Preconditions.checkValue(future, "future");
                        String str = constraints.ConstraintLogging.TAG;
                        future.set(new androidx.work.c_2.a_2.b_2());
                    } else {
                        constraintTrackingWorker.d.setFuture(innerFuture);
                    }
                    core.Unit unit = core.Unit.INSTANCE;
                }
                return;
            case 13:
                addOrFlush();
                return;
            default:
                // Reached for every kind outside 0 to 13. second must be the Exception passed to
                // the listener's onError.
                video.VideoEvents.Dispatcher dispatcher = (video.VideoEvents.Dispatcher) this.first;
                dispatcher.getClass();
                int i4 = PlatformInfo.API_LEVEL;
                dispatcher.listener.onError((Exception) this.second);
                return;
        }
    }
}
