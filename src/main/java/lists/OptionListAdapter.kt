/*
 * Shows each option's label, the pair's second value, as a one-line text row from the platform's
 * simple_list_item_1 layout. The click listener is set once per holder in init, so a recycled row
 * needs no new listener; ClickAction receives this adapter and the tapped position.
 */
package lists

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ClickAction

/**
 * One text row per (key, label) option. A tap goes through ClickAction kind 3, which hands the
 * option's key and position to [onItemClick].
 */
class OptionListAdapter(
    val items: List<Pair<String, String>>,
    val onItemClick: (String, Int) -> Unit
) : RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>() {

    inner class OptionViewHolder(val label: TextView) : RecyclerView.ViewHolder(label) {
        init {
            label.setOnClickListener {
                // The position is read at tap time because holders are recycled. A row being
                // removed or not yet laid out reports NO_POSITION, and such a tap is dropped.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) ClickAction(this@OptionListAdapter, 3)(pos)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.label.text = items[position].second
    }
}
