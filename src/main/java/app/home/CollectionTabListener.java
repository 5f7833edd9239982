/*
 * Runs when the collection data is ready after a collection segment tap, and has the home fragment
 * build collection views from the shared collections list, reaching the fragment through the
 * segment listener's owner.
 */
package app.home;

import app.callbacks2.CollectionCallback;
import app.ui.AppConfig;

public final class CollectionTabListener implements CollectionCallback {
    public final SegmentTabClickListener segmentListener;
    public CollectionTabListener(SegmentTabClickListener segmentListener) {
        this.segmentListener = segmentListener;
    }
    @Override
    public void onCollectionReady() {
        HomeResponseListener homeResponseListener = segmentListener.owner;
        homeResponseListener.fragment.buildCategoryViews(AppConfig.getInstance().collections, true, "COLLECTION");
    }
}
