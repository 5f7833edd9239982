/*
 * Three-argument callback that ignores its cause, Unit value and coroutine context and releases
 * one permit on the held kotlinx Semaphore each time it is invoked.
 */
package app.concurrent;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.sync.Semaphore;

public final class ReleaseHandler implements Function3 {
    public final Semaphore resource;

    public ReleaseHandler(Semaphore semaphore) {
        this.resource = semaphore;
    }

    @Override 
    public final Object invoke(Object cause, Object value, Object context) {
        // The casts only check argument types; a mismatch throws before the permit is released.
        cause = (Throwable) cause;
        value = (Unit) value;
        context = (CoroutineContext) context;
        this.resource.release();
        return Unit.INSTANCE;
    }
}
