/*
 * Coordinates two buffer pools, each an EntryStore behind a markable reference, and hands release
 * work to a WorkerPool. scheduleRelease updates the large pool's store under that pool's lock and
 * marks it changed. It then queues a DispatchRunnable only when no task is already pending for
 * that pool.
 */
package app.buffer;

import app.callbacks.DispatchRunnable;
import concurrency.WorkerPool;
import storage.StorageConfig;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferManager {
    public final WorkerPool executor;

    public final CatalogueHelper reader;

    public final BufferPool smallPool = new BufferPool(false);

    public final BufferPool largePool = new BufferPool(true);
    public final ItemList listeners = new ItemList();

    public final AtomicMarkableReference<String> tag = new AtomicMarkableReference<>(null, false);

    public String name;

    public final class BufferPool {
        public final boolean large;
        public final AtomicMarkableReference<EntryStore> buffer;

        /**
         * Null means no dispatcher is pending for this pool.
         */
        public final AtomicReference<Runnable> pendingTask = new AtomicReference<>(null);

        public BufferPool(boolean large) {
            this.large = large;
            // Small pools start their EntryStore at 1024 and large ones at 8192; the mark starts
            // false.
            int initialSize = large ? 8192 : 1024;
            buffer = new AtomicMarkableReference<>(new EntryStore(initialSize), false);
        }
    }

    public BufferManager(String packageName, StorageConfig config, WorkerPool executor) {
        this.name = packageName;
        this.reader = new CatalogueHelper(config);
        this.executor = executor;
    }

    public final void scheduleRelease(String expectedTag) {
        BufferPool pool = largePool;
        synchronized (pool) {
            // A false result from update leaves both the mark and the queue untouched.
            if (!pool.buffer.getReference().update(expectedTag)) return;
            AtomicMarkableReference<EntryStore> ref = pool.buffer;
            ref.set(ref.getReference(), true); // mark as changed
        }

        DispatchRunnable dispatcher = new DispatchRunnable(pool, 28);

        // Only the caller whose compareAndSet wins submits. If another task is already pending,
        // the loop ends without submitting; it retries only if the slot emptied between the failed
        // swap and the check.
        do {
            if (pool.pendingTask.compareAndSet(null, dispatcher)) {
                executor.queue.submit(dispatcher);
                return;
            }
        } while (pool.pendingTask.get() == null);
    }
}
