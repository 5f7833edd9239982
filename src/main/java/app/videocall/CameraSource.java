package app.videocall;

import tvi.webrtc.Camera1Enumerator;

/**
 * The device's front and back cameras as Twilio's CameraCapturer names them: since Twilio Video 6
 * the capturer takes a camera id instead of a CameraSource, and as it captures through Camera1 the
 * ids are Camera1Enumerator device names. An id is null when the device has no camera facing that
 * way.
 */
public final class CameraSource {
    public static final String FRONT_CAMERA = findCamera(true);
    public static final String BACK_CAMERA = findCamera(false);

    private CameraSource() {
    }

    public static boolean isSourceAvailable(String cameraId) {
        return cameraId != null;
    }

    // The first camera facing the asked way, in the enumerator's order.
    private static String findCamera(boolean front) {
        Camera1Enumerator enumerator = new Camera1Enumerator();
        for (String name : enumerator.getDeviceNames()) {
            if (front ? enumerator.isFrontFacing(name) : enumerator.isBackFacing(name)) {
                return name;
            }
        }
        return null;
    }
}
