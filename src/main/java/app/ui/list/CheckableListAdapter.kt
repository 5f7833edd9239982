/*
 * Shows key/label pairs as a RecyclerView list of checkboxes and toggles a key in the selection
 * list when its row is clicked. The constructor's selection list is kept as the same object, so
 * toggles change the caller's list and outside changes show on the next rebind. Each click reports
 * the new and previous selection, then rebinds every row.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.CheckableListItemBinding
import app.theme.ThemeColors
import app.ui.extensions.setOnClick
import app.ui.extensions.show

class CheckableListAdapter(
    selectedItems: ArrayList<String>,
    onSelectionChanged: (List<String>, List<String>) -> Unit
): RecyclerView.Adapter<CheckableListAdapter.CheckableViewHolder>() {

    var items: List<Pair<String, String>> = emptyList()
    /**
     * Same list object as selectedItems, so adding or removing here mutates the caller's list.
     */
    val selectedKeys: MutableList<String> = selectedItems
    val onItemClick: (Pair<String, String>) -> Unit = {}
    val onSelectionChanged = onSelectionChanged

    var sortFgColor = ThemeColors.getColor("sort_fg_color")
    var checkboxColor = ThemeColors.getColor("filter_content_checkbox_color")
    var hairlineColor = ThemeColors.getColor("filter_content_hairline_color")

    /**
     * True when the selected keys equal the keys of all items, in the same order.
     */
    fun isSelectionSameAsItems(): Boolean {
        return selectedKeys == items.map { it.first }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CheckableViewHolder, position: Int) {
        val itm = items[position]

        holder.binding.apply {
            checkbox.text = itm.second

            val isSelected = selectedKeys.contains(itm.first)
            // Every row but the last shows its divider; the last hides it with INVISIBLE, which
            // keeps its layout space.
            val shouldDisplayDivider = position < (items.size - 1)
            checkbox.isChecked = isSelected

            when(shouldDisplayDivider) {
                true -> divider.show()
                else -> divider.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckableViewHolder {
        return CheckableViewHolder(
            CheckableListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        )
    }


    @SuppressLint("NotifyDataSetChanged")
    inner class CheckableViewHolder(val binding: CheckableListItemBinding): RecyclerView.ViewHolder(binding.root){

        init {
            binding.apply {
                llItem.setOnClick {
                    // A holder that is no longer bound reports NO_POSITION, and the click is then
                    // ignored.
                    val pos = adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClick

                    val itm = items[pos]

                    // Snapshot taken before the toggle, so the callback receives the prior state;
                    // the new state passed is the live selectedKeys list itself.
                    val oldSelection = selectedKeys.toList()
                    if (selectedKeys.contains(itm.first)) {
                        selectedKeys.remove(itm.first)
                    } else selectedKeys.add(itm.first)
                    onSelectionChanged(selectedKeys, oldSelection)
                    this@CheckableListAdapter.notifyDataSetChanged()
                }
                // Colors are read when the holder is created, so changing sortFgColor or the other
                // color fields later only affects holders created after that.
                checkbox.apply {
                    setTextColor(sortFgColor)
                    buttonTintList = ColorStateList.valueOf(checkboxColor)
                }
                divider.setBackgroundColor(hairlineColor)
            }
        }
    }
}
