/*
 * Lists UpdateItem entries in a RecyclerView, each with an image, three text fields and an
 * optional play overlay. Each holder sizes its image views and sets its click handler once in
 * init. bind then loads the image from the configured "cdn" setting plus the item's imagePath,
 * fills in the text and picks which views show from the item's type. Tapping ivPlay sends the item
 * at the holder's current position to onItemClicked.
 */
package app.update.ui

import models.UpdateItem
import app.ui.UiHelper
import app.ui.AppConfig
import app.ui.extensions.hide
import app.ui.extensions.setVisible
import app.ui.extensions.show
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.binding.UpdateItemBinding

class UpdateListAdapter(
    @JvmField val updateList: List<UpdateItem>,
    @JvmField val onItemClicked: (UpdateItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = updateList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = UpdateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UpdateViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only creates UpdateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = updateList[position]
        (holder as UpdateViewHolder).bind(item)
    }

    inner class UpdateViewHolder(private val binding: UpdateItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val imageBg = binding.ivPlay
            val imageForeground = binding.subtitle
            // Both images are as tall as the screen width minus 16dp
            val screenWidth = binding.root.getResources().getDisplayMetrics().widthPixels
            // On a 1080px-wide screen where 16dp is 48px, each view is 1032px tall.
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth - UiHelper.dpToPx(binding.root.getContext(), 16))
            // Both views get the same LayoutParams object.
            imageBg.setLayoutParams(layoutParams)
            imageForeground.setLayoutParams(layoutParams)
            imageBg.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the item is being removed or is not
                // yet laid out, so taps in that window are ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClicked(updateList[position])
            }
        }

        fun bind(update: UpdateItem) {
            // The image URL is the "cdn" setting followed directly by imagePath, with no separator
            // added.
            Glide.with(binding.root).load("${AppConfig.getInstance().settings["cdn"]}${update.imagePath}").into(binding.subtitle)
            binding.date.setText(update.title)
            binding.title.setText(update.description)
            binding.amount.setText(update.detail)
            val type = update.type
            // The date, title and amount views all hide together when the title is empty, whatever
            // the description or detail hold.
            binding.date.setVisible(update.title.isNotEmpty())
            binding.title.setVisible(update.title.isNotEmpty())
            binding.amount.setVisible(update.title.isNotEmpty())
            val content = binding.subtitle
            val play = binding.ivPlay
            // "0": no image, "1": image only, "2": image with play button
            if (type == "0") {
                content.hide()
                play.hide()
            } else if (type == "1") {
                content.show()
                play.hide()
            } else if (type == "2") {
                content.show()
                play.show()
            }
        }
    }
}
