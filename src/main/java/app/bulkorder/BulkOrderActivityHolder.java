/*
 * Wraps a BulkOrderActivity so it can be passed where an ActivityHolder is expected;
 * BulkItemDeleteRequest reads the activity through it.
 */
package app.bulkorder;

import app.callbacks2.ActivityHolder;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;

public final class BulkOrderActivityHolder implements ActivityHolder {
    public final BulkOrderActivity activity;

    public BulkOrderActivityHolder(BulkOrderActivity activity) {
        this.activity = activity;
    }
}
