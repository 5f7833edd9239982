package app.slip.ui;

import app.ui.AppConfig;

import android.graphics.Bitmap;
import android.graphics.Color;

import imageload.ImageDataSource;
import imagerequest.ImageLoadListener;
import imagetarget.ImageTarget;

/**
 * Glide listener that can paint a row's container with a colour sampled from its loaded image.
 */
public final class ImageBackgroundListener implements ImageLoadListener<Bitmap> {
	public final MediaAdapter.MediaViewHolder viewHolder;

	public ImageBackgroundListener(MediaAdapter.MediaViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void onLoadFailed(ImageTarget target) {
	}

	@Override
	public void onResourceReady(Object obj, Object model, ImageTarget target, ImageDataSource dataProvider) {
		Bitmap resource = (Bitmap) obj;
		if (AppConfig.getInstance()
				.settings
				.get("set_image_bg_based_on_product_image")
				.equalsIgnoreCase("Yes")) {
			// Samples pixel (1, 1), so the bitmap must be at least 2 by 2 or getPixel throws. The
			// split and rebuild keep the same ARGB value.
			int pixel = resource.getPixel(1, 1);
			int red = Color.red(pixel);
			int blue = Color.blue(pixel);
			int green = Color.green(pixel);
			int alpha = Color.alpha(pixel);
			int argb = Color.argb(alpha, red, green, blue);
			viewHolder.container.setBackgroundColor(argb);
		}
	}
}
