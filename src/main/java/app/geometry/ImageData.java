/*
 * Holds raw camera image bytes together with their dimensions and an offset, and rejects buffers
 * too small for the declared size.
 */
package app.geometry;

import android.graphics.Rect;

import app.util.MapUtils;
import com.journeyapps.barcodescanner.RawImageData;

public final class ImageData {

    public Rect cropRect;
    public boolean flipped;
    public final RawImageData source;
    public final int left;
    public final int top;

    public ImageData(byte[] data, int dataWidth, int dataHeight, int top, int left) {
        this.source = new RawImageData(data, dataWidth, dataHeight);
        this.left = left;
        this.top = top;
        // Example: 640x480 needs 307200 bytes, so a 300000-byte buffer throws, while a larger
        // buffer is accepted.
        if (dataWidth * dataHeight > data.length) {
            throw new IllegalArgumentException(MapUtils.formatDimensions(dataWidth, dataHeight, "Image data does not match the resolution. ", "x", " > ") + data.length);
        }
    }
}
