package app.products

import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentMatrixBinding

class DropdownSelectListener (
    val listState: MatrixFragment,
    val footer: FragmentMatrixBinding,
    val revealIndex: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        listState.apply {
            gridLayoutManager?.let { gridLayoutManager: GridLayoutManager ->
                val firstVisible = gridLayoutManager.findFirstVisibleItemPosition()
                // Negative positions and positions at or past pageCount are skipped. The counter
                // is 1-based: position 0 with pageCount 12 shows "1 / 12 Product(s)".
                if (firstVisible >= 0 && firstVisible < pageCount) {
                    footer.counter.text = "${firstVisible + 1} / ${pageCount} Product(s)"

                    val container = footer.llProductCounter as LinearLayout

                    // Slide the bottom bar in once the reveal position is reached, out again below it
                    if (firstVisible >= revealIndex) {
                        // pendingRefresh records whether the bar is already shown, so each
                        // animation starts once per crossing of revealIndex rather than on every
                        // scroll event.
                        if (!pendingRefresh) {
                            container.animate().translationY(0f).setDuration(200).start()
                            pendingRefresh = true
                        }
                    } else if (pendingRefresh) {
                        // Moves the bar 300 pixels down, back off its resting position.
                        container.animate().translationY(300f).setDuration(200).start()
                        pendingRefresh = false
                    }
                    loadingHelper(false)
                }

                val lastVisible = gridLayoutManager.findLastVisibleItemPosition()
                // Request more items when the loaded ones are exhausted but the total is not reached
                if (gridLayoutManager.itemCount <= lastVisible + 1) {
                    loadMore()
                }
            }
        }

    }
}
