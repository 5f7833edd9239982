package app.menu

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R

/**
 * Thumbnails of the images offered for sharing. Each entry pairs an image path with whether it is
 * selected; a tap flips the selection in place, so the owner of the list reads the choice from it.
 */
class ImageAdapter(val images: ArrayList<Pair<String, Boolean>>) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.share_image_item, parent, false))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val (path, selected) = images[position]
        Glide.with(holder.itemView.context).load(path).placeholder(R.drawable.placeholder).into(holder.image)
        holder.check.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        // A deselected image is dimmed so the selection reads at a glance.
        holder.image.alpha = if (selected) 1f else 0.5f
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.shareImage)!!
        val check: ImageView = view.findViewById<ImageView>(R.id.shareCheck)!!

        init {
            view.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // Pairs are immutable, so the toggled entry replaces the old one.
                images[pos] = Pair(images[pos].first, !images[pos].second)
                notifyItemChanged(pos)
            }
        }
    }
}
