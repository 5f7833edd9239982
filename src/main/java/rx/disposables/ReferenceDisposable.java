package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Disposable;

// Disposes whatever disposable this reference currently holds
public final class ReferenceDisposable extends AtomicReference<Disposable> implements Disposable {
    @Override
    public final void dispose() {
        DisposableUtils.dispose(this);
    }
}
