/*
 * Glide listener that colours the holder's container with the pixel sampled at (1, 1) of the
 * loaded bitmap, but only when set_image_bg_based_on_product_image is "Yes". Both callbacks return
 * false, so Glide's own handling of the target still runs.
 */
package app.slip.ui;

import app.ui.AppConfig;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageBackgroundListener implements RequestListener<Bitmap> {
	public final MediaAdapter.MediaViewHolder viewHolder;

	public ImageBackgroundListener(MediaAdapter.MediaViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
		// false lets Glide go on to show the error drawable set on the request.
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> target, DataSource dataProvider, boolean isFirstResource) {
		Bitmap resource = obj;
		if (AppConfig.getInstance()
				.settings
				.get("set_image_bg_based_on_product_image")
				.equalsIgnoreCase("Yes")) {
			// Sampling at (1, 1) needs a bitmap of at least 2 by 2 pixels, since getPixel throws
			// for smaller ones. MediaAdapter requests ARGB_8888 decoding, so the alpha read here
			// is kept in the rebuilt colour.
			int pixel = resource.getPixel(1, 1);
			int red = Color.red(pixel);
			int blue = Color.blue(pixel);
			int green = Color.green(pixel);
			int alpha = Color.alpha(pixel);
			int argb = Color.argb(alpha, red, green, blue);
			viewHolder.container.setBackgroundColor(argb);
		}
		// false: Glide still puts the bitmap into the target
		return false;
	}
}
