package app.adapter3;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class DominantColorListener implements W1.f_2<Bitmap> {
    public final ProductGridAdapter outer;
    public final ProductGridAdapter.ProductViewHolder holder;

    public DominantColorListener(ProductGridAdapter outer, ProductGridAdapter.ProductViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void a(Object obj, Object model, X1.g_2 target, E1.a_2 dataSource) {
        Bitmap p0 = (Bitmap) obj;
        // The background is taken from the pixel at (1,1), so the bitmap must be at least 2x2 or
        // getPixel throws.
        int pixel = p0.getPixel(1, 1);
        int s = Color.red(pixel);
        int s2 = Color.blue(pixel);
        int s3 = Color.green(pixel);
        // argb takes red, green, blue, so the green and blue values are put back in order here;
        // the colour matches the pixel.
        int i = Color.argb(Color.alpha(pixel), s, s3, s2);
        outer.getClass();
        holder.mainImage.setBackgroundColor(i);
    }

    @Override
    public final void b(X1.g_2 target) {
    }
}
