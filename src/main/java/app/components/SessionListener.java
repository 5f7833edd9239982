package app.components;

/**
 * Listener of a session's life: told when it starts and when it fails. A Dispatcher hands the
 * events to its listeners (ComponentFactory type 0 sends onStarted, type 1 onError; ValueWrapper onUpdate).
 */
public interface SessionListener {
    void onStarted();

    void onError();

    /** The session's state changed (ValueWrapper sends it). */
    void onUpdate();

    /** Sends session events to the registered listeners. */
    interface Dispatcher {
    }
}
