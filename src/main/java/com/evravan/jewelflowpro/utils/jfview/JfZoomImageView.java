/*
 * Zoom and pan are kept in imageMatrix, while currentZoom tracks the scale relative to the fitted
 * image, clamped between minZoom and maxZoom. While unzoomed the view uses FIT_CENTER; on the
 * first pinch applyMatrix puts the fitted matrix under the pinch and switches to MATRIX, so
 * zooming continues from what is on screen. A pinch scales around its focus point, and one finger
 * pans only while the image is zoomed. Dropping back to the minimum zoom, or setting a new
 * drawable, returns the view to FIT_CENTER.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be zoomed by pinching (between the minimum and maximum zoom) and panned with
 * one finger while zoomed. The zoom screen (ZoomImage) uses it for each page.
 */
public class JfZoomImageView extends AppCompatImageView {

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The previous finger position, from which each pan step takes its delta.
     */
    private final PointF lastTouch = new PointF();
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float currentZoom = 1f;

    public JfZoomImageView(Context context) {
        this(context, null);
    }

    public JfZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is clamped to its range: at 2.5 a pinch factor of 1.5 asks for 3.75,
                // which becomes 3.
                float target = Math.max(minZoom, Math.min(maxZoom, currentZoom * detector.getScaleFactor()));
                // The factor applied is relative to the current zoom, so the matrix lands exactly
                // on the clamped target: here 3 / 2.5 = 1.2.
                float factor = target / currentZoom;
                currentZoom = target;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setMinZoom(float minZoom) {
        // currentZoom is not adjusted here; the new limit applies from the next pinch or reset.
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /** True while the image is shown larger than its minimum zoom. */
    public boolean isZoomed() {
        return currentZoom > minZoom;
    }

    /** Back to the minimum zoom, image fitted into the view. */
    public void resetZoom() {
        currentZoom = minZoom;
        imageMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // This method may run while the superclass constructor is still executing, when
        // scaleDetector is still null, so the reset is skipped then.
        if (scaleDetector != null) {
            resetZoom();
        }
    }

    private void applyMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the fitted image the view currently shows
            Matrix fitted = new Matrix(getImageMatrix());
            // onScale has already scaled imageMatrix from identity, so concatenating puts that
            // pinch on top of the fitted image.
            fitted.postConcat(imageMatrix);
            imageMatrix.set(fitted);
            setScaleType(ScaleType.MATRIX);
        }
        // At or below the minimum the view goes back to the fitted image, and any pan is dropped.
        if (currentZoom <= minZoom) {
            resetZoom();
            return;
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is up to date for the checks below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single finger pans, and only while zoomed with no pinch under way.
                if (isZoomed() && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    setImageMatrix(imageMatrix);
                }
                // The position is updated on every move, even when not panning, so the first pan
                // step after a pinch starts from the finger's current place.
                lastTouch.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
