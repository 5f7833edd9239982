/*
 * Lists sort options as text rows in a RecyclerView and passes the clicked pair to onItemClick.
 * Each row shows the first element of its pair, and every row but the last shows a divider. The
 * item list is fixed at construction, and the adapter itself never signals data changes.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.SortOptionItemBinding
import app.ui.extensions.setOnClick
import app.ui.extensions.show

class SortOptionAdapter2(
    val items: List<Pair<String, String>>,
    val onItemClick: (Pair<String, String>) -> Unit
): RecyclerView.Adapter<SortOptionAdapter2.TextViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val itm = items[position]

        holder.binding.apply {
            // Only first is displayed; second still reaches onItemClick with the pair.
            textView.text = itm.first
            val shouldDisplayDivider = position < (items.size - 1)
            when(shouldDisplayDivider) {
                true -> {
                    divider.show()
                }
                else -> {
                    // INVISIBLE rather than GONE keeps the divider's space in the last row's
                    // layout.
                    divider.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TextViewHolder {
        return TextViewHolder(
            SortOptionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        )
    }


    @SuppressLint("NotifyDataSetChanged")
    inner class TextViewHolder(val binding: SortOptionItemBinding): RecyclerView.ViewHolder(binding.root){

        init {
            binding.apply {
                llItem.setOnClick {
                    val pos = adapterPosition
                    // Clicks on a holder that is no longer bound are ignored.
                    if (pos == RecyclerView.NO_POSITION) return@setOnClick

                    val itm = items[pos]
                    onItemClick(itm)
                }
            }
        }
    }
}
