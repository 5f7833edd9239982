/*
 * Receives a status and PendingIntent from a FIDO call and passes both to TaskResults.complete,
 * which completes the TaskCompletionSource given at construction.
 */
package app.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

import tasks.TaskResults;

public final class IntentTaskCallback extends zzq {
    public final TaskCompletionSource taskSource;

    public IntentTaskCallback(TaskCompletionSource source) {
        taskSource = source;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        TaskResults.complete(status, pendingIntent, taskSource);
    }
}
