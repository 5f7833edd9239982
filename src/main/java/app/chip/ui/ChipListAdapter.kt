package app.chip.ui

import chipmodel.ChipItem
import extensions.dpToPx
import app.ui.extensions.setVisible
import extensions.tintImage
import extensions.setOnItemClick
import app.ui.DrawableUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import chipbinding.ViewItemChipBinding

class ChipListAdapter(
    private val chipList: List<ChipItem>,
    private val onChipClicked: (String, Int) -> Unit,
    private val onChipIconClicked: (String, Int) -> Unit,
    private val onChipRemoved: (String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = chipList.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewItemChipBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ChipViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = chipList[position]
        (viewHolder as ChipViewHolder).bind(item)
    }

    inner class ChipViewHolder(private val binding: ViewItemChipBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.card.run {
                // Requires the RecyclerView to use FlexboxLayoutManager; other layout params fail
                // the cast.
                updateLayoutParams<FlexboxLayoutManager.LayoutParams> {
                    topMargin = dpToPx(4).toInt()
                    leftMargin = dpToPx(4).toInt()
                    bottomMargin = dpToPx(4).toInt()
                    rightMargin = dpToPx(4).toInt()
                }

                // Click handlers are set once per holder and look the chip up by the position
                // passed at click time, so recycled holders report the current item.
                setOnItemClick(binding.card, this@ChipViewHolder) { position ->
                    onChipClicked(chipList[position].text, position)
                }
                setOnItemClick(binding.ivStartIcon, this@ChipViewHolder) { position ->
                    onChipIconClicked(chipList[position].text, position)
                }
                setOnItemClick(binding.ivCloseIcon, this@ChipViewHolder) { position ->
                    onChipRemoved(chipList[position].text, position)
                }
            }
        }

        fun bind(item: ChipItem) {
            binding.label.text = item.text
            // The same color is passed twice, giving a solid fill; radius and stroke are dp values
            // converted to pixels and truncated.
            binding.card.background = DrawableUtils.instance.buildGradient(
                binding.root.context,
                item.backgroundColor,
                item.backgroundColor,
                dpToPx(item.cornerRadius).toInt(),
                dpToPx(item.strokeWidth).toInt()
            )

            binding.label.setTextColor(item.textColor)
            // Icons and tints are set on every bind even when hidden, so a recycled holder never
            // shows a previous chip's icon once made visible.
            binding.ivStartIcon.setImageResource(item.startIcon)
            binding.ivCloseIcon.setImageResource(item.closeIcon)

            binding.ivStartIcon.tintImage(item.startIconTint)
            binding.ivCloseIcon.tintImage(item.closeIconTint)

            setVisible(binding.ivStartIcon, item.showStartIcon)
            setVisible(binding.ivCloseIcon, item.showCloseIcon)
        }
    }
}
