package app.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Searches for an available camera. Returns -1 if no cameras are available or if the requested
 * camera id does not exist. For a negative request, returns the first back-facing camera, or 0
 * if there is none.
 */
public final class CameraUtils {
  /**
   * Returns -1 when there are no cameras or a non-negative id is out of range; a negative id picks
   * the first back-facing camera, else 0.
   */
  public static int findCameraId(int requestedCameraId) {
    final int numberOfCameras = Camera.getNumberOfCameras();
    if (numberOfCameras == 0) {
      Log.w("q6.a", "No cameras!");
      return -1;
    }

    final boolean requested_id_valid = (requestedCameraId >= 0);
    if (!requested_id_valid) {
      // The loop variable is reused, so without a back camera it ends equal to numberOfCameras.
      for (requestedCameraId = 0; requestedCameraId < numberOfCameras; requestedCameraId++) {  // find FIRST back facing camera
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(requestedCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          break;
        }
      }
    }

    if (requestedCameraId < numberOfCameras) {
      return requestedCameraId;
    } else if (requested_id_valid) {
      return -1;  // the requested camera does not exist
    } else {
      // Negative request with no back-facing camera falls back to camera 0, which exists because
      // the count is non-zero.
      return 0;
    }
  }
}
