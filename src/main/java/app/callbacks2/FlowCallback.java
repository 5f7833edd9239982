package app.callbacks2;

/**
 * Handed to the collection-category fetch; the listener casts it back to the concrete callback
 * (CollectionFlowCallback) to reach the home screen that asked.
 */
public interface FlowCallback {
}
