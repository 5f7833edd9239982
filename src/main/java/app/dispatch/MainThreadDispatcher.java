package app.dispatch;

import android.os.Looper;

import base.BaseDispatcher;

import countryNameCode.TaskSelector;

/**
 * Dispatcher to main thread.
 */
public final class MainThreadDispatcher extends BaseDispatcher {

    public static final TaskSelector defaultSize = new TaskSelector(1);

    /**
     * Volatile, so the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile MainThreadDispatcher instance;

    public final HandlerHolder handlerHolder;

    public MainThreadDispatcher() {
        super(0);
        handlerHolder = new HandlerHolder();
    }

    public static MainThreadDispatcher getInstance() {
        // Conditional sync
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadDispatcher.class) {
            // Rechecked under the class lock so that concurrent first calls build only one
            // dispatcher.
            if (instance == null) {
                instance = new MainThreadDispatcher();
            }
        }
        return instance;
    }

    /**
     * Post a runnable to the main thread.
     */
    public final void post(Runnable runnable) {
        // Get handler
        HandlerHolder handlerHolder = this.handlerHolder;
        // Check that its there
        if (handlerHolder.mainHandler == null) {
            // Sync create
            final Object lock = handlerHolder.lock;
            // Uses the holder's own lock, not the class lock from getInstance. With the recheck,
            // each holder creates at most one main-looper handler, and callers on any thread post
            // through it.
            synchronized (lock) {
                // Check again
                if (handlerHolder.mainHandler == null) {
                    // Create a handler for the main looper
                    handlerHolder.mainHandler = HandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        // Post
        handlerHolder.mainHandler.post(runnable);
    }

}
