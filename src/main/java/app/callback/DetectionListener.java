package app.callback;

/**
 * Callback through which a detection result is delivered.
 */
public interface DetectionListener {
    void onResult(DetectionResult result);
}
