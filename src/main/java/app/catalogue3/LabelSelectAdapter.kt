package app.catalogue3

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import app.ui.extensions.setOnClick
import app.ui.extensions.setVisible
import app.ui.binding.LabelSelectRowBinding
import com.evravan.jewelflowpro.common.models.SelectedItem

/**
 * Shows each label as a checkbox row; a row is checked when selectedItems holds an item with the
 * same value, so matching is by value, not by reference or label text.
 */
class LabelSelectAdapter @JvmOverloads constructor(
    @JvmField val labels: ArrayList<SelectedItem>,
    @JvmField val selectedItems: ArrayList<SelectedItem>,
    @JvmField val checkEnabled: Boolean,
    @JvmField val onItemSelected: (SelectedItem) -> Any? = {}
) : RecyclerView.Adapter<LabelSelectAdapter.LabelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val binding = LabelSelectRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LabelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val item = labels[position]

        // Set text
        holder.binding.titleText.text = item.label

        // Linear scan per bind, so cost grows with selectedItems size; an empty list leaves every
        // row unchecked.
        val isSelected = selectedItems.any { it.value == item.value }

        holder.binding.checkBox.isChecked = isSelected
    }

    override fun getItemCount(): Int = labels.size

    inner class LabelViewHolder(val binding: LabelSelectRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Theme every element of the row once, when the holder is created.
            binding.bgLayout.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_bg_color"))
            binding.titleText.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color")) // Theme based color
            binding.divider.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"))
            binding.checkBox.buttonTintList = ColorStateList.valueOf(
                ThemeColors.getColor("mycatalogue_cell_title_fg_color") )
            // Visibility is fixed per adapter, so every row shows or hides the checkbox alike.
            binding.checkBox.setVisible(checkEnabled)
            binding.mainLayout.setOnClick {
                // The row's bound position is read at click time. With checking enabled the label
                // toggles in place; otherwise it becomes the only selection and is reported to
                // onItemSelected (ItemCallbackHandler kind 8).
                DeferredAction(this@LabelSelectAdapter, this, 0).invoke()
            }
        }
    }
}
