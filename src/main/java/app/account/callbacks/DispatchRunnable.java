/*
 * Runs one of eight jobs on a target cast per case, chosen by the int kind. Kind 0 and any kind
 * above 6 show a no-internet error dialog, on a LoginActivity or a CatalogueFragment. Kind 1
 * drains a queue of pending requests and sends each over a Messenger. The remaining kinds reset a
 * flag or field, start an upload thread when the app is eligible, or run a call under a lock. The
 * no-arg constructor picks kind 5 with a null target, which must be set before run.
 */
package app.account.callbacks;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import c4.D1_2;
import c4.H1_2;
import c4.Q1_2;
import c4.f1_2;
import c4.i1_2;
import c4.u2_2;

import app.cart3.CartShortlistFragment;
import app.cart.listeners.CatalogueFragment;
import app.ui.AlertDialogHelper;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import java.util.concurrent.TimeUnit;

public final class DispatchRunnable implements Runnable {
    public final int kind;

    public Object target;

    public DispatchRunnable() {
        this.kind = 5;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                AlertDialogHelper.getInstance();
                LoginActivity loginActivity = (LoginActivity) this.target;
                AlertDialogHelper.showErrorDialog(loginActivity, loginActivity.getString(R.string.error_internet_connection), loginActivity.getString(R.string.alert_no_internet));
                return;
            case 1:
                // Each pass takes one request under the task's monitor, records it in e by its id
                // and schedules a 30-second A1.b_2 task for it, then sends it. The loop ends once
                // state a is not 2 or the queue is empty.
                while (true) {
                    J3.q_2 repeatedTimerTask = (J3.q_2) this.target;
                    J3.t_2 request;
                    synchronized (repeatedTimerTask) {
                        if (repeatedTimerTask.a != 2) {
                            return;
                        }
                        // An empty queue calls c() and ends the loop; a state other than 2 returns
                        // without it.
                        if (repeatedTimerTask.d.isEmpty()) {
                            repeatedTimerTask.c();
                            return;
                        }
                        request = (J3.t_2) repeatedTimerTask.d.poll();
                        repeatedTimerTask.e.put(request.a, request);
                        repeatedTimerTask.f.b.schedule(new A1.b_2(repeatedTimerTask, request), 30L, TimeUnit.SECONDS);
                    }
                    // The message is sent outside the lock
                    if (Log.isLoggable("MessengerIpcClient", 3)) {
                        Log.d("MessengerIpcClient", "Sending ".concat(String.valueOf(request)));
                    }
                    J3.v_2 client = repeatedTimerTask.f;
                    Messenger replyMessenger = repeatedTimerTask.b;
                    int what = request.c;
                    int requestId = request.a;
                    Bundle data = request.d;
                    // what carries the request code and arg1 the request id. The envelope nests
                    // the request data under "data", beside the oneWay flag and this app's package
                    // name.
                    Message message = Message.obtain();
                    message.what = what;
                    message.arg1 = requestId;
                    message.replyTo = replyMessenger;
                    Bundle envelope = new Bundle();
                    envelope.putBoolean("oneWay", request.b());
                    envelope.putString("pkg", client.a.getPackageName());
                    envelope.putBundle("data", data);
                    message.setData(envelope);
                    try {
                        J3.r_2 messengers = repeatedTimerTask.c;
                        Messenger messenger = messengers.a;
                        // The direct messenger is preferred, and the wrapper's is used only when
                        // it is null. If both are missing, an IllegalStateException escapes the
                        // loop, because the catch handles only RemoteException.
                        if (messenger != null) {
                            messenger.send(message);
                        } else {
                            J3.k wrapper = messengers.b;
                            if (wrapper == null) {
                                throw new IllegalStateException("Both messengers are null");
                            }
                            wrapper.a.send(message);
                        }
                    } catch (RemoteException e) {
                        // A failed send calls a(2, ...) with the error message, and the loop
                        // rechecks the state at the top before sending more.
                        repeatedTimerTask.a(2, e.getMessage());
                    }
                }
            case 2:
                ((CartShortlistFragment) this.target).hasLoadedOnce = false;
                return;
            case 3:
                ((D1_2) this.target).j = null;
                return;
            case 4:
                H1_2 measurementService = ((Q1_2) this.target).c;
                measurementService.d = null;
                measurementService.w();
                return;
            case 5:
                c4.E0_2 runtime = (c4.E0_2) this.target;
                u2_2 config = runtime.l;
                runtime.c(config);
                config.f();
                // Only a q0() result of 1 starts the uploader on a new thread; any other value
                // just logs that the app is not eligible.
                if (config.q0() == 1) {
                    f1_2 uploader = runtime.p;
                    runtime.b(uploader);
                    i1_2 uploadTask = new i1_2(2);
                    uploadTask.b = uploader;
                    new Thread(uploadTask).start();
                    return;
                }
                c4.Z_2 logger = runtime.i;
                runtime.d(logger);
                logger.i.c("registerTrigger called but app not eligible");
                return;
            case 6:
                com.google.android.gms.common.api.internal.w_2 client = (com.google.android.gms.common.api.internal.w_2) this.target;
                // The unlock in finally runs even though the try returns, so lock o is released on
                // every path, including a throw from m.
                client.o.lock();
                try {
                    client.m(client);
                    return;
                } finally {
                    client.o.unlock();
                }
            // Uses the fragment's context field rather than the fragment for the dialog, while the
            // strings still come from the fragment.
            default:
                AlertDialogHelper.getInstance();
                CatalogueFragment catalogueFragment = (CatalogueFragment) this.target;
                AlertDialogHelper.showErrorDialog(catalogueFragment.context, catalogueFragment.getString(R.string.error_internet_connection), catalogueFragment.getString(R.string.alert_no_internet));
                return;
        }
    }

    public DispatchRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
