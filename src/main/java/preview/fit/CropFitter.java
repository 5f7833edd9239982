package preview.fit;

import app.geometry.Size2;

import android.graphics.Rect;
import android.util.Log;

/**
 * Crops an oversized preview to the target, centred, and scores sizes so that smaller scale-ups
 * and less wasted area rank higher.
 */
public final class CropFitter extends PreviewScaler {

    @Override
    public final float computeScore(
            Size2 available,
            Size2 target
    ) {
        // A zero or negative preview dimension would divide by zero below, so such sizes score
        // zero and sort last.
        if( available.width <= 0 || available.height <= 0 )
            return 0.0f;

        // nh is the scale factor from preview to fit; above 1 it is an upscale and is penalised by
        // a power of 1.1, and df is the kept area share, cubed.
        Size2 fit = available.fitOutside(target);
        float
            nh = fit.width * 1.0f / available.width,
            wr = (nh > 1.0f) ? (float)Math.pow(1.0f / nh, 1.1) : nh,
            dw = target.width * 1.0f / fit.width,
            dh =  target.height * 1.0f / fit.height,
            df = (dw * dh);
        float rv = df*df*df * wr;
        return rv;
    }

    @Override
    public final Rect fitRect(
            Size2 available,
            Size2 target
    ) {
        Size2 fit = available.fitOutside(target);
        Log.i("h", "Preview: " +available+"; Scaled: " +fit+ "; Want: " +target);
        int
            rx = (fit.width - target.width) / 2,
            ry = (fit.height - target.height) / 2;
        // Offsets are negative so the rectangle is centred on the target; e.g. fit 1200x900,
        // target 1000x900 gives rx 100 and rect (-100,0,1100,900).
        return new Rect(-rx, -ry, fit.width - rx, fit.height - ry);
    }
}
