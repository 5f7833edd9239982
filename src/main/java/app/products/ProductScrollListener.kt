package app.products

import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentMatrixBinding

class ProductScrollListener (
    val fragment: MatrixFragment,
    val fragmentBinding: FragmentMatrixBinding,
    val revealIndex: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        fragment.apply {
            gridLayoutManager?.let { gridLayoutManager: GridLayoutManager ->
                val firstVisible = gridLayoutManager.findFirstVisibleItemPosition()
                // Negative positions and positions at or past pageCount are skipped. The counter
                // is 1-based: position 0 with pageCount 12 shows "1 / 12 Product(s)".
                if (firstVisible >= 0 && firstVisible < pageCount) {
                    fragmentBinding.counter.text = "${firstVisible + 1} / ${pageCount} Product(s)"

                    val container = fragmentBinding.llProductCounter as LinearLayout

                    // Slide the bottom bar in once the reveal position is reached, out again below it
                    if (firstVisible >= revealIndex) {
                        // counterShown records whether the bar is already shown, so each
                        // animation starts once per crossing of revealIndex rather than on every
                        // scroll event.
                        if (!counterShown) {
                            container.animate().translationY(0f).setDuration(200).start()
                            counterShown = true
                        }
                    } else if (counterShown) {
                        // Moves the bar 300 pixels down, back off its resting position.
                        container.animate().translationY(300f).setDuration(200).start()
                        counterShown = false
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
