/*
 * Three-argument callback that hands an OwnedMutex back through a waiter: it writes the waiter's
 * owner into the mutex's owner field through the shared static field updater, then unlocks the
 * mutex with that same owner, and returns Unit.
 */
package app.concurrent;

import base.Unit;
import coroutines.CoroutineContext;
import functions.Function3;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ResetStateHandler implements Function3 {
    public final OwnedMutex owner;
    public final OwnedMutex.OwnerWaiter state;

    public ResetStateHandler(OwnedMutex mutex, OwnedMutex.OwnerWaiter waiter) {
        this.owner = mutex;
        this.state = waiter;
    }

    @Override 
    public final Object invoke(Object createBasic, Object createDetailed, Object createException) {
        Throwable th = (Throwable) createBasic;
        Unit result = (Unit) createDetailed;
        CoroutineContext context = (CoroutineContext) createException;
        // The updater's set is an unconditional write, so whatever owner the mutex held is
        // replaced before unlock runs.
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = OwnedMutex.ownerUpdater;
        OwnedMutex.OwnerWaiter state = this.state;
        Object obj = state.owner;
        OwnedMutex mutex = this.owner;
        atomicReferenceFieldUpdater.set(mutex, obj);
        mutex.unlock(state.owner);
        return Unit.INSTANCE;
    }
}
