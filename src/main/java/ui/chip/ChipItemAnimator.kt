/*
 * Item animator that waits 500 ms after each removal animation finishes, then makes the
 * RecyclerView's current adapter rebind every item.
 */
package ui.chip

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

internal class ChipItemAnimator(private val recyclerView: RecyclerView) : DefaultItemAnimator() {

    override fun onRemoveFinished(viewHolder: RecyclerView.ViewHolder) {
        recyclerView.postDelayed({
            recyclerView.adapter?.notifyDataSetChanged()
        }, 500)
    }
}
