package ui.chip

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.h_2

internal class ChipItemAnimator(private val recyclerView: RecyclerView) : h_2() {

    override fun m(viewHolder: RecyclerView.D_2) {
        // Rebinds every item 500 ms later. Does nothing if no adapter is attached by then.
        recyclerView.postDelayed({
            recyclerView.adapter?.notifyDataSetChanged()
        }, 500)
    }
}
