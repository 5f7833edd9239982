/*
 * Runs one of thirteen jobs against an untyped target, chosen by the int kind fixed at
 * construction. The jobs are: a no-internet dialog on one of two activities, collecting and
 * handing out invalidated table ids, failing a TaskCompletionSource with a TIMEOUT IOException,
 * timing out a bind, running a wrapped Runnable at default priority, and several measurement, Play
 * services and wake lock steps. Each case casts target to its own type, so the object passed in
 * must match the kind or run throws ClassCastException. The no-arg constructor picks kind 7 and
 * leaves target null, so target must be assigned before run.
 */
package app.account.callbacks;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.util.Log;

import c4.C1_2;
import c4.H1_2;
import c4.Q1_2;
import c4.S1_2;
import c4.d2_2;
import c4.i2_2;
import c4.x2_2;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;

import app.ui.AlertDialogHelper;
import app.work.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 11 falls to the default branch.
     */
    public final int kind;
    /**
     * Left null by the no-arg constructor, so it must be assigned before that instance runs.
     */
    public Object target;

    public BackgroundTaskRunnable() {
        this.kind = 7;
    }

    /**
     * Holds the tracker's read lock for the whole check-and-collect step. It stops early unless
     * the first check passes, the f flag is cleared from true to false, and the database check is
     * false. It then collects the ids and, after the lock is released, hands them to every entry's
     * value.
     */
    private final void refreshInvalidatedTables() {
        Lock readLock = ((E0.i_2) this.target).a.h.readLock();
        readLock.lock();
        Set invalidatedIds;
        try {
            if (!((E0.i_2) this.target).a()) {
                return;
            }
            // compareAndSet lets only one run act per time the flag is raised; a concurrent run
            // sees false and returns.
            if (!((E0.i_2) this.target).f.compareAndSet(true, false)) {
                return;
            }
            if (((E0.i_2) this.target).a.g().M().e0()) {
                return;
            }
            // The call before the finally block runs only when collection returns normally, while
            // the call in finally runs on every path, including a throw from the query.
            I0.b_2 database = ((E0.i_2) this.target).a.g().M();
            database.H();
            try {
                invalidatedIds = collectInvalidatedTableIds();
                database.F();
            } finally {
                database.Q();
            }
        } catch (IllegalStateException | SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
            invalidatedIds = sc.v_2.a;
        } finally {
            readLock.unlock();
        }
        // Observers are notified after the read lock has been released
        if (!invalidatedIds.isEmpty()) {
            E0.i_2 tracker = (E0.i_2) this.target;
            // Iterating under the monitor of j keeps the entries from changing mid-loop; each
            // entry's value receives the same id set.
            synchronized (tracker.j) {
                Iterator<Map.Entry<E0.i_2.c_2, E0.i_2.d_2>> it = tracker.j.iterator();
                while (it.hasNext()) {
                    it.next().getValue().a(invalidatedIds);
                }
            }
        }
    }

    /**
     * Fails the connection with "Timed out while binding" only if its state a is still 1 when this
     * fires. The check runs under the connection's monitor, so a state change that lands first is
     * not overridden.
     */
    private final void onBindTimeout() {
        J3.q_2 connection = (J3.q_2) this.target;
        synchronized (connection) {
            if (connection.a == 1) {
                connection.a(1, "Timed out while binding");
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AlertDialogHelper.getInstance();
                LoginActivity loginActivity = (LoginActivity) this.target;
                AlertDialogHelper.showErrorDialog(loginActivity, loginActivity.getString(R.string.error_internet_connection), loginActivity.getString(R.string.alert_no_internet));
                return;
            case 1:
                AlertDialogHelper.getInstance();
                AdvanceFilterActivity advanceFilterActivity = (AdvanceFilterActivity) this.target;
                AlertDialogHelper.showErrorDialog(advanceFilterActivity, advanceFilterActivity.getString(R.string.error_internet_connection), advanceFilterActivity.getString(R.string.alert_no_internet));
                return;
            case 2:
                refreshInvalidatedTables();
                return;
            case 3:
                IOException timeoutException = new IOException("TIMEOUT");
                // trySetException returns false when the task has already completed, so a reply
                // that arrived in time is kept and only a real timeout logs "No response".
                if (((TaskCompletionSource) this.target).trySetException(timeoutException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 4:
                onBindTimeout();
                return;
            case 5:
                android.os.Process.setThreadPriority(0); // equivalent to THREAD_PRIORITY_DEFAULT
                ((Runnable) this.target).run();
                return;
            case 6:
                U0.a_2 loader = (U0.a_2) this.target;
                loader.h = false;
                loader.i();
                return;
            case 7: {
                H1_2 client = (H1_2) this.target;
                c4.N_2 service = client.d;
                // With no service nothing is sent, only logged; x() runs only after a send that
                // did not throw RemoteException.
                if (service == null) {
                    client.zzj().f.c("Failed to send Dma consent settings to service");
                } else {
                    try {
                        service.i(client.y(false));
                        client.x();
                    } catch (RemoteException e) {
                        client.zzj().f.d("Failed to send Dma consent settings to the service", e);
                    }
                }
                return;
            }
            case 8:
                H1_2 measurementService = ((Q1_2) this.target).c;
                ComponentName componentName = new ComponentName(((Q1_2) this.target).c.a.a, "com.google.android.gms.measurement.AppMeasurementService");
                measurementService.f();
                // Clearing d before logging makes a repeated run a no-op, because this check fails
                // the second time.
                if (measurementService.d != null) {
                    measurementService.d = null;
                    measurementService.zzj().n.d("Disconnected from device MeasurementService", componentName);
                    measurementService.f();
                    measurementService.r();
                    return;
                }
                return;
            case 9:
                // Builds the engine's parts in a fixed order; each is created with the engine and
                // gets k() before it is stored. The r and s check, the m flag, trigger pruning and
                // time seeding run only after all parts are stored.
                i2_2 engine = (i2_2) this.target;
                engine.zzl().f();
                engine.k = new c4.p0_2(engine);
                c4.j_2 store = new c4.j_2(engine);
                store.k();
                engine.c = store;
                c4.e_2 engineConfig = engine.L();
                c4.t0_2 scion = engine.a;
                com.google.android.gms.common.internal.q_2.j(scion);
                engineConfig.d = scion;
                S1_2 settingsStore = new S1_2(engine);
                settingsStore.k();
                engine.i = settingsStore;
                x2_2 registrar = new x2_2(engine);
                registrar.k();
                engine.f = registrar;
                C1_2 collector = new C1_2(engine);
                collector.k();
                engine.h = collector;
                d2_2 dispatcher = new d2_2(engine);
                dispatcher.k();
                engine.e = dispatcher;
                engine.d = new c4.h0_2(engine);
                // A mismatch between r and s is logged with both values but does not stop setup.
                if (engine.r != engine.s) {
                    engine.zzj().f.a(engine.r, "Not all upload components initialized", engine.s);
                }
                engine.m = true;
                engine.zzl().f();
                c4.j_2 initializedStore = engine.c;
                i2_2.l(initializedStore);
                initializedStore.s0();
                c4.j_2 triggerStore = engine.c;
                i2_2.l(triggerStore);
                triggerStore.f();
                triggerStore.j();
                if (triggerStore.S()) {
                    c4.L_2<Long> maxAge = c4.B_2.i0;
                    // A max age of 0 turns pruning off. Otherwise rows whose timestamp is more
                    // than maxAge from now in either direction are deleted: with a limit of
                    // 86400000, a row from two days ago goes, and so does one stamped two days
                    // ahead, because of abs.
                    if (maxAge.a(null).longValue() != 0) {
                        SQLiteDatabase triggerDatabase = triggerStore.n();
                        int delete = triggerDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.a(null))});
                        if (delete > 0) {
                            triggerStore.zzj().n.d("Deleted stale trigger uris. rowsDeleted", delete);
                        }
                    }
                }
                // Only a stored 0 is replaced with the current time, so the first value written
                // survives later runs.
                if (engine.i.h.a() == 0L) {
                    c4.l0_2 storedTime = engine.i.h;
                    storedTime.b(System.currentTimeMillis());
                }
                engine.A();
                return;
            case 10:
                com.google.android.gms.common.api.internal.O_2 task = (com.google.android.gms.common.api.internal.O_2) this.target;
                Context context = task.c;
                // getAndSet(true) on the shared static flag lets only the first run cancel the
                // notification; every later run returns without touching it.
                if (!K3.h_2.a.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                            return;
                        }
                        return;
                    } catch (SecurityException e) {
                        Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", e);
                        return;
                    }
                }
                return;
            case 11:
                ((com.google.android.gms.common.api.internal.h0_2) ((com.google.android.gms.common.api.internal.y0_2) this.target).i).b(new K3.b_2(4));
                return;
            default:
                f4.a_2 wakeLock = (f4.a_2) this.target;
                // The check, release and retry all happen under the monitor of wakeLock.a, so they
                // cannot interleave with other code synchronized on it. A second b() check after
                // d() decides whether c is set to 1 and e() is called.
                synchronized (wakeLock.a) {
                    if (wakeLock.b()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.j).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.d();
                        if (wakeLock.b()) {
                            wakeLock.c = 1;
                            wakeLock.e();
                        }
                    }
                }
                return;
        }
    }

    /**
     * Reads column 0 of every row with invalidated = 1 into ids and closes the cursor on both
     * normal and throwing paths. If the result is non-empty, it requires h and calls q() on it
     * before returning; a null h throws IllegalStateException.
     */
    public final tc.g_2 collectInvalidatedTableIds() {
        E0.i_2 tracker = (E0.i_2) this.target;
        tc.g_2 ids = new tc.g_2<>();
        I0.a_2 query = new I0.a_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;");
        Cursor cursor = tracker.a.l(query, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            // Rethrowing inside try/finally closes the cursor, passing it the original throwable,
            // before the error propagates.
            try {
                throw th;
            } finally {
                Logger.closeFinally(cursor, th);
            }
        }

        Logger.closeFinally(cursor, null);
        tc.g_2 result = sc.l_2.b(ids);
        // When nothing was flagged, h is neither checked nor used, so a null h causes no error in
        // that case.
        if (!result.a.isEmpty()) {
            if (!(((E0.i_2) this.target).h != null)) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            I0.f_2 statement = ((E0.i_2) this.target).h;
            if (statement == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            statement.q();
        }
        return result;
    }

    /**
     * General constructor; the object must be of the type that case kind casts to in run.
     */
    public BackgroundTaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * The second argument is ignored; this always builds kind 9 around the engine.
     */
    public BackgroundTaskRunnable(i2_2 engine, Pa.b_2 unused) {
        this.kind = 9;
        this.target = engine;
    }


}
