/*
 * Shows a list of chips in a RecyclerView, each styled from its JfChip and reporting taps through
 * three callbacks. Each ChipViewHolder sets its margins and click listeners once in init, while
 * bind reapplies the label, background, colors, icons and visibility every time a holder is
 * reused. A tap reads the chip at the position given to the listener from the shared chips list,
 * then passes its label and that position to the matching callback.
 */
package app.chip.ui

import ui.chip.JfChip
import app.ui.dpToPx
import app.ui.extensions.setVisible
import app.ui.extensions.tintImage
import app.ui.extensions.setOnItemClick
import app.ui.DrawableUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.evravan.jewelflowpro.databinding.ItemChipBinding

class ChipListAdapter(
    val chips: List<JfChip>,
    val onChipClicked: (String, Int) -> Unit,
    private val onChipIconClicked: (String, Int) -> Unit,
    private val onChipRemoved: (String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = chips.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemChipBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ChipViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ChipViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = chips[position]
        (viewHolder as ChipViewHolder).bind(item)
    }

    inner class ChipViewHolder(private val binding: ItemChipBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.card.run {
                // updateLayoutParams casts the card's existing layout params, so they must already
                // be FlexboxLayoutManager.LayoutParams or the cast throws.
                updateLayoutParams<FlexboxLayoutManager.LayoutParams> {
                    topMargin = dpToPx(4).toInt()
                    leftMargin = dpToPx(4).toInt()
                    bottomMargin = dpToPx(4).toInt()
                    rightMargin = dpToPx(4).toInt()
                }

                // The listeners are set once per holder, not in bind, so each tap looks up the
                // chip by its position at that moment rather than keeping a stale item.
                binding.card.setOnItemClick(this@ChipViewHolder) { position ->
                    onChipClicked(chips[position].label, position)
                }
                binding.ivStartIcon.setOnItemClick(this@ChipViewHolder) { position ->
                    onChipIconClicked(chips[position].label, position)
                }
                binding.ivCloseIcon.setOnItemClick(this@ChipViewHolder) { position ->
                    onChipRemoved(chips[position].label, position)
                }
            }
        }

        fun bind(item: JfChip) {
            binding.label.text = item.label
            // Pixel sizes are cut off by toInt, so 10.5 becomes 10.
            binding.card.background = DrawableUtils.getInstance().buildGradient(
                binding.root.context,
                item.bgColor,
                item.bgColor,
                dpToPx(item.cornerRadiusInDp).toInt(),
                dpToPx(item.borderWidthInDp).toInt()
            )

            binding.label.setTextColor(item.fgColor)
            binding.ivStartIcon.setImageResource(item.startIcon)
            binding.ivCloseIcon.setImageResource(item.endIcon)

            binding.ivStartIcon.tintImage(item.startIconTint)
            binding.ivCloseIcon.tintImage(item.endIconTint)

            binding.ivStartIcon.setVisible(item.isStartIconVisible)
            binding.ivCloseIcon.setVisible(item.isEndIconVisible)
        }
    }
}
