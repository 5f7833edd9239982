/*
 * Packs one deferred call into a Runnable whose kind picks the action, with target, arg and
 * payload cast to the types that action needs only when run executes. Kind 0 passes a result code
 * and a serializable payload to a profile-installer diagnostics callback. Kind 1 reports a failed
 * intent-sender launch to an activity result registry. Any other kind sends an event to every live
 * holder in a listener set.
 */
package app.tasks;

import androidx.activity.result.ActivityResultRegistry;
import androidx.profileinstaller.ProfileInstaller;

import android.content.Intent;
import android.content.IntentSender;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.ListenerSet;


import checks.Preconditions;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; every value other than 0 and 1 takes the listener branch, which
     * casts target to a set of holders.
     */
    public final int kind;

    public final Object target;
    public final int arg;
    public final Object payload;

    public DispatchRunnable(Object target, int arg, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // target is the profile installer's diagnostics callback; the result is handed on.
                ProfileInstaller.DiagnosticsCallback owner = (ProfileInstaller.DiagnosticsCallback) target;
                Serializable j = (Serializable) payload;
                int i = arg;

                owner.onResultReceived(i, j);

                break;
            }
            case 1: {
                ActivityResultRegistry registry = (ActivityResultRegistry) target;

                Preconditions.checkNotNull(registry, "this$0");
                IntentSender.SendIntentException e = (IntentSender.SendIntentException) payload;
                Preconditions.checkNotNull(e, "$e");
                // The exception rides along as an extra, so the receiver can see why the launch
                // failed.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e);

                // Result code 0 is the platform's cancelled code, and arg is used as the request
                // code the registry matches against.
                registry.dispatchResult(arg, 0, intent);

                break;
            }
            default: {
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed by
                // a listener during invoke don't disturb this loop.
                for (ListenerSet.ListenerHolder holder : (CopyOnWriteArraySet<ListenerSet.ListenerHolder>) this.target) {
                    // Released holders are skipped: they get no flag and no call.
                    if (!holder.released) {
                        // An arg of -1 means there is no flag to record; any other value is added
                        // to each live holder's flags before its listener is invoked.
                        if (this.arg != -1) {
                            holder.flags.add(this.arg);
                        }

                        holder.notified = true;
                        ((ListenerSet.Event) this.payload).invoke(holder.listener);
                    }
                }
            }
        }
    }
}
