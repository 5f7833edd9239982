/*
 * Glide listener that, once a product bitmap loads, paints the holder's main image background with
 * the color of the bitmap pixel at (1, 1), so uncovered space matches the image edge; a failed
 * load leaves the background unchanged.
 */
package app.adapter3;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class DominantColorListener implements RequestListener<Bitmap> {
    public final ProductGridAdapter outer;
    public final ProductGridAdapter.ProductViewHolder holder;

    public DominantColorListener(ProductGridAdapter outer, ProductGridAdapter.ProductViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // getPixel(1, 1) needs a bitmap at least 2 pixels wide and 2 high, or it throws.
        int pixel = obj.getPixel(1, 1);
        int s = Color.red(pixel);
        int s2 = Color.blue(pixel);
        int s3 = Color.green(pixel);
        // The channels go back into argb in alpha, red, green, blue order, so the result equals
        // the sampled pixel.
        int i = Color.argb(Color.alpha(pixel), s, s3, s2);
        outer.getClass();
        holder.mainImage.setBackgroundColor(i);
        // false lets Glide go on and put the bitmap into the target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // false lets Glide show its error drawable as usual.
        return false;
    }
}
