/*
 * Gives RecyclerView items equal spacing on inner edges and none on outer edges, for a horizontal
 * list, a vertical list or a grid. A mode of -1 is resolved from the layout manager on the first
 * call and then stored, so later changes of layout manager are not picked up.
 */
package app.diamond;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public int mode;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position of this item, used to tell first, last, column and row.
        int pos = parent.getChildViewHolder(view).getBindingAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // -1: derive the mode from the layout manager (0 horizontal, 1 vertical, 2 grid)
        if (this.mode == -1) {
            if (layoutManager instanceof GridLayoutManager) {
                this.mode = 2;
            } else if (layoutManager.canScrollHorizontally()) {
                this.mode = 0;
            } else {
                this.mode = 1;
            }
        }

        switch (this.mode) {
            case 0:
                // Each neighbour adds spacing on its side, so the gap between two items is twice
                // spacing: item 0 gets right = spacing and item 1 gets left = spacing.
                outRect.left = pos == 0 ? 0 : this.spacing;
                outRect.right = pos == itemCount - 1 ? 0 : this.spacing;
                outRect.top = 0;
                outRect.bottom = 0;
                break;
            case 1:
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = pos == 0 ? 0 : this.spacing;
                outRect.bottom = pos == itemCount - 1 ? 0 : this.spacing;
                break;
            case 2:
                // With a non-grid layout manager in mode 2, outRect is left unchanged.
                if (!(layoutManager instanceof GridLayoutManager)) {
                    return;
                }

                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                // For example, 10 items in 3 spans give ceil(3.33) = 4 rows; zero items would give
                // 0, which is raised to 1.
                int totalRows = (int) Math.ceil(itemCount / (double) spanCount);
                if (totalRows <= 0) {
                    totalRows = 1;
                }

                // For example, position 7 falls in column 1 and row 2, so a middle column gets
                // spacing on both sides.
                int column = pos % spanCount;
                int row = pos / spanCount;
                outRect.left = column == 0 ? 0 : this.spacing;
                outRect.right = column == spanCount - 1 ? 0 : this.spacing;
                outRect.top = row == 0 ? 0 : this.spacing;
                // Position 7 gives ceil(8/3) = 3, which is below 4 rows, so it keeps bottom
                // spacing; position 9 gives ceil(10/3) = 4, the last row, so its bottom is 0.
                int itemRow = (int) Math.ceil((pos + 1) / (double) spanCount);
                outRect.bottom = itemRow == totalRows ? 0 : this.spacing;
            default:
        }

    }

    public GridSpacingDecoration(int spacing, int mode) {
        this.spacing = spacing;
        this.mode = mode;
    }

}
