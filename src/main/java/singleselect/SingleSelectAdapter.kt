package singleselect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ClickAction

/**
 * A radio-style list: exactly one row is marked, its option's selected flag holding "1" and all
 * others "0". A tap goes through ClickAction's default kind, which moves the mark and then calls
 * [onItemSelected].
 */
class SingleSelectAdapter(
    val items: List<Option>,
    val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<SingleSelectAdapter.OptionViewHolder>() {

    /** One selectable row; [selected] is "1" for the marked row and "0" otherwise. */
    class Option(val label: String, var selected: String = "0")

    var selectedPosition = items.indexOfFirst { it.selected == "1" }.coerceAtLeast(0)

    inner class OptionViewHolder(val label: CheckedTextView) : RecyclerView.ViewHolder(label) {
        init {
            label.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) ClickAction(this@SingleSelectAdapter, 13)(pos)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.label.text = items[position].label
        holder.label.isChecked = items[position].selected == "1"
    }
}
