/*
 * Glide listener for a product bitmap. When the setting set_image_bg_based_on_product_image equals
 * "Yes" in any letter case, it paints the image container with the colour of the pixel at (1, 1).
 */
package app.productmatrix

import android.graphics.Bitmap
import android.graphics.Color
import app.ui.AppConfig
import app.ui.binding.ProductItemBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ProductImageBackgroundListener(
    val binding: ProductItemBinding
) : RequestListener<Bitmap> {

    override fun onResourceReady(
        resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        val bitmap = resource
        val canSetBGBasedHSVPixel: String? = AppConfig.getInstance().settings["set_image_bg_based_on_product_image"]
        // A missing setting gives null, which fails this check and leaves the background
        // unchanged.
        if (canSetBGBasedHSVPixel?.equals("Yes", ignoreCase = true) == true) {
            // getPixel(1, 1) needs a bitmap at least 2 by 2 pixels.
            val pixel = bitmap.getPixel(1, 1); val r = Color.red(pixel); val b = Color.blue(pixel); val g = Color.green(pixel)
            val argb = Color.argb(Color.alpha(pixel), r, g, b)
            binding.imageContainer.setBackgroundColor(argb)
        }
        // false: Glide still puts the bitmap into the target
        return false
    }

    /**
     * Returning false leaves failure handling to Glide and the target, and the background is not
     * touched.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        return false
    }
}
