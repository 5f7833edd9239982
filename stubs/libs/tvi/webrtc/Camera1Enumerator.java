// Stand-in for the WebRTC classes of the Twilio Video SDK (see com/twilio/video/Video.java):
// the device's cameras as android.hardware.Camera lists them, named by their index.
package tvi.webrtc;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class Camera1Enumerator {
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(i);
        return names;
    }

    public boolean isFrontFacing(String name) {
        return facing(name) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isBackFacing(String name) {
        return facing(name) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private static int facing(String name) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(name), info);
        return info.facing;
    }
}
