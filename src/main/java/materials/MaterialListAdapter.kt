/*
 * Shows headings and materials with a single text row type. onBindViewHolder picks each row's text
 * and weight from the item's subtype. The listener set in each holder's init forwards only taps on
 * material rows to ClickAction, together with this adapter and the row's position.
 */
package materials

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ClickAction
import com.evravan.jewelflowpro.feature_fsv.model.ProductMaterialInfo

/**
 * A product's materials under their headings. A tap on a row goes through ClickAction kind 5,
 * which passes diamond materials to [onDiamondSelected].
 */
class MaterialListAdapter(
    val items: List<ProductMaterialInfo>,
    val onDiamondSelected: (ProductMaterialInfo.ProductMaterial) -> Unit
) : RecyclerView.Adapter<MaterialListAdapter.RowHolder>() {

    inner class RowHolder(val label: TextView) : RecyclerView.ViewHolder(label) {
        init {
            label.setOnClickListener {
                val pos = bindingAdapterPosition
                // Taps on heading rows are ignored. The item is looked up at tap time, so a
                // recycled holder follows the row it now shows.
                if (pos != RecyclerView.NO_POSITION && items[pos] is ProductMaterialInfo.ProductMaterial) {
                    ClickAction(this@MaterialListAdapter, 5)(pos)
                }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val item = items[position]) {
            is ProductMaterialInfo.Heading -> {
                holder.label.text = item.text.uppercase()
                holder.label.setTypeface(null, Typeface.BOLD)
            }
            is ProductMaterialInfo.ProductMaterial -> {
                // When the material's name is null, its type is shown instead.
                holder.label.text = item.content.name ?: item.content.type
                // Both branches set the typeface because a recycled holder may still be bold from
                // a heading; without this reset a material row could show bold.
                holder.label.setTypeface(null, Typeface.NORMAL)
            }
        }
    }
}
