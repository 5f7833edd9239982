package preview.fit;

import app.geometry.Size2;

import android.graphics.Rect;

/**
 * Strategy object that determines how well a given preview fits the target
 */
public abstract class PreviewScaler {

    /**
     * Computes a score for this preview size and the target size
     * @param available Size of the preview (camera) space
     * @param target expected output size
     * @return a score for the fit
     */
    public abstract float computeScore(Size2 available, Size2 target);

    /**
     * Computes the best preview rectangle
     * @param available Size of the preview (camera) space
     * @param target expected output size
     * @return best rectangle to crop the camera space to get the target preview
     */
    public abstract Rect fitRect(Size2 available, Size2 target);
}
