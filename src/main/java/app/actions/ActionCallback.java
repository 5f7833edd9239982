package app.actions;

/**
 * A deferred action that a dialog or list runs when its user confirms or finishes.
 */
public interface ActionCallback {
    void onAction();
}
