package app.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.dpToPx as intDpToPx
import app.ui.extensions.hide as viewHide
import app.ui.extensions.hideAll as viewsHideAll
import app.ui.extensions.setBackgroundTint as viewSetBackgroundTint
import app.ui.extensions.setOnItemClick as viewSetOnItemClick
import app.ui.extensions.setVisible as viewSetVisible
import app.ui.extensions.show as viewShow
import app.ui.extensions.tintImage as imageTint

/**
 * Base of the app's RecyclerView adapters: keeps the set of selected positions and offers the
 * view helpers (show/hide/tint/dp/row clicks) that the adapters call on their rows.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val selected = LinkedHashSet<Int>()

    /** Positions currently selected, in the order they were selected. */
    fun selectedItems(): Set<Int> = selected

    fun isSelected(position: Int): Boolean = selected.contains(position)

    /** Selects an unselected position or unselects a selected one, and redraws that row. */
    fun toggleSelection(position: Int) {
        if (!selected.remove(position)) selected.add(position)
        notifyItemChanged(position)
    }

    fun clearSelection() {
        val old = ArrayList(selected)
        selected.clear()
        old.forEach { notifyItemChanged(it) }
    }

    protected fun show(view: View) = view.viewShow()

    protected fun hide(view: View) = view.viewHide()

    protected fun setVisible(view: View, visible: Boolean) = view.viewSetVisible(visible)

    protected fun hideAll(views: List<View>) = views.viewsHideAll()

    protected fun dpToPx(dp: Int): Float = dp.intDpToPx()

    protected fun setBackgroundTint(view: View, color: Int, mode: PorterDuff.Mode? = null) =
        view.viewSetBackgroundTint(color, mode)

    protected fun tintImage(view: ImageView, color: Int) = view.imageTint(color)

    /** Clicks on [view] report the holder's current position, skipping a holder being removed. */
    protected fun setOnItemClick(view: View, holder: RecyclerView.ViewHolder, onBindPosition: (Int) -> Any?) =
        view.viewSetOnItemClick(holder) { position -> onBindPosition(position) }
}
