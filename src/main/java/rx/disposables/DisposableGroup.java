/*
 * Collects disposables so one dispose call releases them all, after which the group stays disposed
 * and disposes anything later added. The volatile disposed flag is checked before and again inside
 * the synchronized block, so the already-disposed case skips the lock.
 */
package rx.disposables;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;



import reactive.Disposable;
import reactive.DisposableContainer;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class DisposableGroup implements Disposable, DisposableContainer {
    /**
     * Raw list of Disposable; null until the first add and set back to null by dispose.
     */
    public LinkedList disposables;
    public volatile boolean disposed;

    /**
     * Returns true and disposes the item only when delete found it; a null item throws from
     * delete's null check.
     */
    @Override
    public final boolean remove(Disposable disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }

        return false;
    }

    // An item added after the group was disposed is disposed right away
    @Override
    public final boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    LinkedList list = disposables;
                    if (list == null) {
                        list = new LinkedList();
                        disposables = list;
                    }

                    list.add(disposable);
                    return true;
                }
            }
        }

        disposable.dispose();
        return false;
    }

    /**
     * Detaches an item without disposing it; false when the group is already disposed or never
     * held the item.
     */
    @Override
    public final boolean delete(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            LinkedList list = disposables;

            if (list != null && list.remove(disposable)) {
                return true;
            }
        }

        return false;
    }

    // Failures are collected and rethrown once every item has been disposed
    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }

        List toDispose;
        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;

            // The list is taken out under the lock but disposed after leaving it, so item
            // callbacks never run while the group is locked, and concurrent add calls already see
            // disposed.
            toDispose = disposables;
            disposables = null;
        }

        if (toDispose != null) {
            List errors = null;
            for (Disposable disposable : (List<Disposable>) toDispose) {
                try {
                    disposable.dispose();
                } catch (Throwable throwable) {
                    // Fatal errors are rethrown at once by throwIfFatal, skipping the remaining
                    // items; all others are collected.
                    Exceptions.throwIfFatal(throwable);
                    if (errors == null) {
                        errors = new ArrayList();
                    }

                    errors.add(throwable);
                }
            }

            if (errors != null) {
                if (errors.size() == 1) {
                    // A single failure is rethrown unchanged if unchecked or wrapped in a
                    // RuntimeException if checked; two or more become one CompositeException.
                    throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
                }

                throw new CompositeException(errors);
            }
        }
    }
}
