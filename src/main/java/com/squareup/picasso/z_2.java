/*
 * Defines an abstract base whose subclasses implement b and e, and may override d and f, which
 * return 0 and false by default. It also holds static helpers for bitmap decoding. c builds decode
 * options from a request. a, given the image's size, sets the sample size and turns bounds-only
 * decoding off. The nested a_2 is what e returns: either a decoded bitmap or an unread source,
 * never both.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import dd.K_2;

import java.io.IOException;

public abstract class z_2 {
    /**
     * Example: a 100x100 target and a 450x250 image give a width ratio of 4 and a height ratio of
     * 2, so the sample size is 4 when request.j is true and 2 otherwise. A zero target side means
     * only the other side is used. BitmapFactory treats a sample size below 1 as 1.
     */
    public static void a(int targetWidth, int targetHeight, int width, int height, BitmapFactory.Options options, x_2 request) {
        int sampleSize;
        if (height <= targetHeight && width <= targetWidth) {
            sampleSize = 1;
        } else if (targetHeight == 0) {
            sampleSize = (int) Math.floor((float) width / targetWidth);
        } else if (targetWidth != 0) {
            int heightRatio = (int) Math.floor((float) height / targetHeight);
            int widthRatio = (int) Math.floor((float) width / targetWidth);
            sampleSize = request.j ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
        } else {
            sampleSize = (int) Math.floor((float) height / targetHeight);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }

    /**
     * Returns null when request.a() is false, request.q is null and request.p is false, so callers
     * must accept null options.
     */
    public static BitmapFactory.Options c(x_2 request) {
        boolean justDecodeBounds = request.a();
        Bitmap.Config config = request.q;
        boolean hasConfig = config != null;
        boolean purgeable = request.p;
        if (justDecodeBounds || hasConfig || purgeable) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justDecodeBounds;
            options.inInputShareable = purgeable;
            options.inPurgeable = purgeable;
            if (!hasConfig) {
                return options;
            }
            options.inPreferredConfig = config;
            return options;
        }
        return null;
    }

    public abstract boolean b(x_2 request);

    public abstract a_2 e(x_2 request, int i) throws IOException;

    public int d() {
        return 0;
    }

    public boolean f(NetworkInfo networkInfo) {
        return false;
    }

    public static final class a_2 {
        public final Bitmap b;
        public final int d;
        public final Picasso.c_2 a;
        public final K_2 c;

        /**
         * Exactly one of bitmap and bufferedSource must be non-null. Both or neither raise
         * AssertionError, and a null loadedFrom raises NullPointerException.
         */
        public a_2(Bitmap bitmap, K_2 bufferedSource, Picasso.c_2 loadedFrom, int exifRotation) {
            if ((bitmap != null) == (bufferedSource != null)) {
                throw new AssertionError();
            }
            this.b = bitmap;
            this.c = bufferedSource;
            StringBuilder builder = F_2.a;
            if (loadedFrom == null) {
                throw new NullPointerException("loadedFrom == null");
            }
            this.a = loadedFrom;
            this.d = exifRotation;
        }

        public a_2(K_2 bufferedSource, Picasso.c_2 loadedFrom) {
            this(null, requireSource(bufferedSource), loadedFrom, 0);
        }

        // The source is checked before the delegating constructor runs its own assertion.
        private static K_2 requireSource(K_2 bufferedSource) {
            StringBuilder builder = F_2.a;
            if (bufferedSource == null) {
                throw new NullPointerException("source == null");
            }
            return bufferedSource;
        }
    }
}
