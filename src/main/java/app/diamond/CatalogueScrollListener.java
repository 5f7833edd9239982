/*
 * Requests the next catalogue page while the user scrolls a grid. layoutManager and
 * visibleThreshold are public fields that must be set before the first scroll callback.
 */
package app.diamond;

import app.ui.UserSession;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public abstract class CatalogueScrollListener extends RecyclerView.OnScrollListener {
    public int visibleThreshold;
    public GridLayoutManager layoutManager;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        GridLayoutManager layoutManager = this.layoutManager;
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // The catalogue screen's listener is the only subclass
        MyCatalogueActivity mActivity = ((MyCatalogueActivity.PagingScrollListener) this).outer;
        // Loads only when neither activity flag is set and the end is near: 10 children from
        // position 88 with threshold 2 sum to 100, which reaches a total of 100. An empty grid
        // reports position -1, so it never loads.
        if (!mActivity.isViewLoading &&
                !mActivity.isInitialLoad && visibleItemCount + firstVisibleItem + this.visibleThreshold >= totalItemCount && firstVisibleItem >= 0) {
            mActivity.loadCatalogues(UserSession.prefs.getUserId());

        }

    }
}
