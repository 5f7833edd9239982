/*
 * Shows a list of categories as rows holding only the name, with theme colors applied once per
 * view holder when it is created. Row taps reach onCategoryClick through onBindingPosition, which
 * is handed that (Int) -> Unit callback.
 */
package app.catalogue3

import app.ui.binding.KamCategoryRowBinding
import app.ui.extensions.onBindingPosition
import com.evravan.jewelflowpro.common.models.Category
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors

class CategoryAdapter(
    val catList: List<Category>,
    private val onCategoryClick: (Int) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    inner class CategoryViewHolder(val binding: KamCategoryRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /** KAM UI **/
        init {
            val cellBgColor = ThemeColors.getColor("kam_cell_bg_color")
            binding.container.setBackgroundColor(cellBgColor)

            binding.tvName.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.divider.setBackgroundColor(ThemeColors.getColor("kam_hairline_color"))

            // Set once when the holder is created, not in onBindViewHolder, so a recycled holder
            // keeps a single listener.
            binding.container.setOnClickListener { onBindingPosition(onCategoryClick) }
        }
    }

    override fun getItemCount(): Int = catList.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = KamCategoryRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = catList[position]
        // Only the name changes per bind; the colors set in init carry over to whatever row the
        // holder shows next.
        holder.binding.tvName.text = item.name
    }
}
