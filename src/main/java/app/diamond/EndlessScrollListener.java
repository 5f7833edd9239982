/*
 * Generic infinite-scroll trigger for a linear list. After each scroll it calls loadMore when the
 * subclass reports neither last page nor loading and the visible range ends within
 * visibleThreshold (fixed at 2) items of the total.
 */
package app.diamond;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final int visibleThreshold;
    public final LinearLayoutManager layoutManager;


    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = this.layoutManager;
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // For example, 5 children from position 13 plus 2 gives 20, which reaches a total of 20,
        // so loadMore runs. Position -1, reported for an empty list, blocks the call.
        if (!isLastPage() && !this.isLoading() && visibleItemCount + firstVisibleItem + visibleThreshold >= totalItemCount && firstVisibleItem >= 0) {
            this.loadMore();
        }

    }

    public abstract void loadMore();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = 2;
    }
}
