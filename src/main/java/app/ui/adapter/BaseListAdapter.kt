package app.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import app.kam.handlers.SelectedOrdersSummary
import app.kam.handlers.SelectionModeToggle

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    onMove: SelectedOrdersSummary,
    onEmptyChanged: SelectionModeToggle
) : RecyclerView.Adapter<VH>() {
    /**
     * Unchecked: the handler must accept List<T>, T and Int, or invoking it throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val onMove: Function3<List<T>, T, Int, Unit> = onMove as Function3<List<T>, T, Int, Unit>
    val onEmptyChanged: (Boolean) -> Unit = onEmptyChanged
    val items = ArrayList<T>()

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
