/*
 * Flow callback passed to the collection category fetch; it only holds the
 * CollectionSelectionListener that created it and defines no methods of its own.
 */
package app.home;

import app.callbacks2.FlowCallback;

public final class CollectionFlowCallback implements FlowCallback {
    public final CollectionSelectionListener selectionListener;

    public CollectionFlowCallback(CollectionSelectionListener collectionSelectionListener) {
        this.selectionListener = collectionSelectionListener;
    }
}
