/*
 * Shows a list of MediaBucket entries as themed cards, each with its first image, a "+N" badge for
 * any further images, and a title. onCreateViewHolder inflates a row, and the holder's init themes
 * it and wires three click targets once. onBindViewHolder then fills the row for each position.
 * Every click looks up its entry in the shared orders list at the holder's current bound position,
 * so orders must stay in step with what the adapter has been told.
 */
package app.catalogue3

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import app.ui.DrawableUtils
import app.ui.binding.KamOrderItemBinding
import com.bumptech.glide.Glide
import app.style.SwitchCallback
import media.MediaBucket
import com.bumptech.glide.request.RequestOptions

class KamOrderAdapter(
    @JvmField val orders: ArrayList<MediaBucket>,
    @JvmField val onItemClick: (MediaBucket) -> Any?,
    @JvmField val onSecondaryClick: (MediaBucket) -> Any?,
    @JvmField val onImageClick: (MediaBucket) -> Any?
) : RecyclerView.Adapter<KamOrderAdapter.KamOrderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KamOrderViewHolder {
        val binding = KamOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KamOrderViewHolder(binding)
    }

    /**
     * The visibility of the image box and of the badge is set on both branches, because a recycled
     * holder keeps whatever state the previous item left.
     */
    override fun onBindViewHolder(holder: KamOrderViewHolder, position: Int) {
        val item = orders[position]
        val itemImageArray = item.images
        if (itemImageArray.size > 0) {
            holder.binding.imageContainer.setVisibility(View.VISIBLE)
            Glide.with(holder.binding.root.context)
                .load(itemImageArray.values.first().let { if (it.isLocal) it.uri else it.url })
                .apply(SwitchCallback.placeholderOptions(2131230930).error(2131230930))
                .into(holder.binding.orderImage)
        } else {
            holder.binding.imageContainer.setVisibility(View.GONE)
        }
        // Counts the images beyond the first. With 3 images the badge reads "+2"; with 1 or 0
        // images this is 0 or -1, so the badge stays hidden.
        val orderImageCounts = itemImageArray.size - 1
        var orderImageCountsVisibility = View.GONE
        if (orderImageCounts > 0) {
            holder.binding.imageCountText.setText("+$orderImageCounts")
            orderImageCountsVisibility = View.VISIBLE
        }
        holder.binding.imageCountText.setVisibility(orderImageCountsVisibility)
        holder.binding.titleText.setText(item.title)
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class KamOrderViewHolder(val binding: KamOrderItemBinding)  : RecyclerView.ViewHolder(binding.root) {
        /**
         * Colours and listeners are set once per holder rather than per bind, since they do not
         * depend on the item.
         */
        init {
            binding.contentLayout.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))
            binding.imageContainer.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))
            binding.imageCountText.setTextColor(ThemeColors.getColor("kam_cell_bg_color"))
            // Lazily create the shared drawable helper
            if (DrawableUtils.instance == null) {
                DrawableUtils.instance = DrawableUtils()
            }
            binding.imageCountText.setBackground(
                DrawableUtils.createStrokedBox(
                    binding.root.context,
                    ThemeColors.getColor("kam_cell_title_fg_color"),
                    ThemeColors.getColor("kam_cell_title_fg_color"),
                    4,
                    2
                )
            )
            binding.titleText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.actionIcon.setColorFilter(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.card.setOnClickListener {
                // The position is read at click time. NO_POSITION means the holder has no bound
                // position right now, so the click is dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(orders[position])
                }
            }

            // A tap on the image box is sent to onSecondaryClick, while a tap on the action icon
            // goes to onImageClick.
            binding.imageContainer.setOnClickListener{
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) onSecondaryClick(orders[bindingAdapterPosition])
            }

            binding.actionIcon.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) onImageClick(orders[bindingAdapterPosition])
            }
        }
    }

    /**
     * The count follows orders directly, so any change to that list needs a matching notify call.
     */
    override fun getItemCount(): Int {
        return orders.size
    }
}
