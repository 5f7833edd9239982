package app.evbezo

import android.graphics.Bitmap
import android.graphics.Color
import app.ui.ConfigHelper
import app.ui.AppConfig
import load.DataSourceKind
import request.ImageRequestListener
import target.ImageTarget

class ProductImageBackgroundListener(
    val binding: AppConfig
) : ImageRequestListener<Bitmap> {

    override fun onResourceReady(
        resource: Any?, model: Any, target: ImageTarget<Bitmap>, dataSource: DataSourceKind
    ) {
        val bitmap = resource as Bitmap
        // The background is tinted only when the config value equals "Yes" ignoring case; a
        // missing key leaves it unchanged.
        val canSetBGBasedHSVPixel: String? = ConfigHelper.getInstance().appConfig["set_image_bg_based_on_product_image"]
        if (canSetBGBasedHSVPixel?.equals("Yes", ignoreCase = true) == true) {
            // Samples the pixel at (1, 1), so the bitmap must be at least 2x2 or getPixel throws.
            val pixel = bitmap.getPixel(1, 1); val r = Color.red(pixel); val b = Color.blue(pixel); val g = Color.green(pixel)
            // Rebuilds the same colour, alpha included, from its channels.
            val argb = Color.argb(Color.alpha(pixel), r, g, b)
            binding.imageContainer.setBackgroundColor(argb)
        }
    }

    override fun onLoadFailed(target: ImageTarget<Bitmap>) {
    }
}
