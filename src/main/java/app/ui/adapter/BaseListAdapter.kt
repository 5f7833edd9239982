package app.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    onMove: (List<T>, T, Int) -> Any?,
    onEmptyChanged: (Boolean) -> Any?
) : RecyclerView.Adapter<VH>() {
    /**
     * Unchecked: the handler must accept List<T>, T and Int, or invoking it throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val onMove: Function3<List<T>, T, Int, Unit> = onMove as Function3<List<T>, T, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    val onEmptyChanged: (Boolean) -> Unit = onEmptyChanged as (Boolean) -> Unit
    val items = ArrayList<T>()

    /** The items picked in selection mode; selection mode lasts while this is not empty. */
    val selectedItems = ArrayList<T>()
    val selected: ArrayList<T>
        get() = selectedItems
    val isSelectionMode: Boolean
        get() = selectedItems.isNotEmpty()

    /** Reports a changed selection to onMove; the first pick also starts selection mode. */
    fun onSelectionChanged(selection: List<T>, item: T, position: Int) {
        onMove(selection, item, position)
        if (selection.size == 1 && selection.contains(item)) onEmptyChanged(true)
    }

    /** The last pick was removed: selection mode ends. */
    fun onSelectionEmpty() {
        onEmptyChanged(false)
    }

    var loading: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        loading = false
        items.clear()
        // loading was just reset, so listeners always receive false here.
        onEmptyChanged(loading)
        notifyDataSetChanged()
    }
}
