/*
 * Shows a grid of picked images in a RecyclerView, plus a trailing add tile while fewer than
 * maxCount images are shown and showAddButton is true. It keeps its own item list, changed only
 * through Logger.addAll and Logger.replaceAll, and loads each image with Glide from its uri or
 * url. Clicks on the image and the remove icon go to MultiActionClickListener and
 * MenuClickListener, which receive the holder and this adapter.
 */
package app.ui.list

import app.compat.ContextCompatHelper
import com.bumptech.glide.request.RequestOptions
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.kam.handlers.MultiActionClickListener
import app.menu.MenuClickListener
import app.theme.ThemeColors
import app.ui.extensions.hide
import app.ui.extensions.setVisible
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ImageItem2
import app.work.Logger

class ImageAdapter(
    jfDisplayImageList : ArrayList<ImageItem2>,
    val maxCount: Int,
    val listener: PickerCallback,
    val showAddButton: Boolean,
    val imageSize: Int
) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    /**
     * Adapter-owned list; counting and binding read from it, not from the constructor argument.
     */
    val items = ArrayList<ImageItem2>()

    init {
        Logger.addAll(items, jfDisplayImageList)
    }

    interface PickerCallback {
        fun onAddClick()
        fun onItemClick(item: ImageItem2, position: Int)
        fun onItemLongClick(item: ImageItem2)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(itemList: ArrayList<ImageItem2>){
        Logger.replaceAll(items, itemList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: maxCount 5 with 3 items and showAddButton true gives 4 rows; with 5 items it
        // gives 5 rows, and the add tile disappears.
        return items.size + if (maxCount > items.size && showAddButton) 1 else 0
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        val lSize = items.size
        val removeView = holder.removeView
        val imageView = holder.imageView


        // Given getItemCount, a position past the last image can only be the add tile.
        if(position >= lSize) {
            imageView.setBackgroundColor(
                ContextCompatHelper.getColor(
                    holder.itemView.context,
                    R.color.app_white
                )
            )
            imageView.setImageResource(R.drawable.addimage)
            // Holders are recycled, so each branch resets the remove icon, background, color
            // filter and scale type that the other branch sets.
            removeView.hide()
            imageView.setColorFilter(ThemeColors.getColor("kam_cell_title_fg_color"))
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {

            // When imageSize is -1 there is no fixed cell size, so Glide is capped at 200x200
            // pixels; otherwise no override is set.
            val options = if (imageSize == -1) {
                RequestOptions().override(200, 200)
            } else {
                RequestOptions()
            }.placeholder(R.drawable.baseline_photo_24).error(R.drawable.baseline_photo_24)

            val glide = Glide.with(holder.itemView.context)
            // Local items load from uri and all other items load from url.
            val path = if(items.get(position).isLocal) items.get(position).uri else items.get(position).url
            glide.asDrawable()
                .load(path)
                .apply(options)
                .into(imageView)

            removeView.setVisible(items.get(position).visible)
            // Clears the tint a recycled add-tile holder may still carry.
            imageView.clearColorFilter()
            imageView.setBackgroundColor(
                ContextCompatHelper.getColor(
                    holder.itemView.context,
                    R.color.imagecolor
                )
            )
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ImageViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.picker_grid_item, viewGroup, false)
        return ImageViewHolder(view)
    }


    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById<ImageView>(R.id.imgPhoto)!!
        val removeView: ImageView = view.findViewById<ImageView>(R.id.removeView)!!

        init {
            // Apply a fixed square size when one is given
            if (imageSize != -1) {
                // Runs once per holder at creation, so the square size is set before the view is
                // first laid out.
                val layoutParams = imageView.layoutParams
                layoutParams.width = imageSize
                layoutParams.height = imageSize
            }

            // handling remove view click event.
            removeView.setOnClickListener(MultiActionClickListener(1, this, this@ImageAdapter))

            // The image view uses code 7 with MenuClickListener, while the remove view uses code 1
            // with MultiActionClickListener.
            imageView.setOnClickListener(MenuClickListener(7, this, this@ImageAdapter))
        }
    }

}
