/*
 * Shows (id, label) pairs as check-box rows and keeps the ticked ids in a list the caller can pass
 * in and read back. Binding sets each box from that list, then listens for changes that add or
 * remove the row's id. selectAll and deselectAll edit the list directly and redraw every row.
 */
package app.ui.list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R

/**
 * Check-box list of (id, label) pairs, e.g. the wishlists a product can be put in. [selectedIds]
 * holds the ticked ids; every tick or untick calls [selectionHandler].
 */
class SelectableAdapter(
    @JvmField val selectedIds: MutableList<String> = ArrayList(),
    private val selectionHandler: () -> Unit = {}
) : RecyclerView.Adapter<SelectableAdapter.Holder>() {

    // The default setter does not notify the adapter, so after replacing items the caller must
    // call a notify method.
    @JvmField
    var items: List<Pair<String, String>> = emptyList()

    // Zero keeps the layout's own color; any other value is applied on each bind.
    var foregroundColor = 0
    var checkboxColor = 0
    var hairlineColor = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.requireViewById(R.id.wishlist_row_check)
        val hairline: View = view.requireViewById(R.id.wishlist_row_hairline)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_named_wishlist_select, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (id, label) = items[position]
        // The listener is cleared before isChecked is set, so a recycled holder's old listener
        // cannot record this row's state under the previous row's id.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = label
        holder.check.isChecked = selectedIds.contains(id)
        if (foregroundColor != 0) holder.check.setTextColor(foregroundColor)
        if (checkboxColor != 0) holder.check.buttonTintList = ColorStateList.valueOf(checkboxColor)
        if (hairlineColor != 0) holder.hairline.setBackgroundColor(hairlineColor)
        holder.check.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // This guard keeps each id in selectedIds at most once.
                if (!selectedIds.contains(id)) selectedIds.add(id)
            } else {
                selectedIds.remove(id)
            }
            selectionHandler()
        }
    }

    /** True when there are items and every one of them is ticked. */
    fun isAllSelected(): Boolean = items.isNotEmpty() && items.all { selectedIds.contains(it.first) }

    fun selectAll() {
        items.forEach { if (!selectedIds.contains(it.first)) selectedIds.add(it.first) }
        // Neither selectAll nor deselectAll calls selectionHandler. Rebinding sets isChecked while
        // the listener is cleared, so it does not either.
        notifyDataSetChanged()
    }

    fun deselectAll() {
        // This also drops ids that are not among the current items.
        selectedIds.clear()
        notifyDataSetChanged()
    }
}
