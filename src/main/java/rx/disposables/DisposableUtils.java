package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Disposable;

/**
 * Helpers for a disposable kept in an AtomicReference: disposing swaps in the DISPOSED marker
 * and disposes the previous holder once.
 */
public final class DisposableUtils {

    /** Marker stored in a reference once it has been disposed. */
    public static final Disposable DISPOSED = new Disposable() {
        @Override
        public void dispose() {
        }
    };

    private DisposableUtils() {
    }

    /** Disposes the held disposable; returns false when the reference was already disposed. */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }
}
