// Stand-in for the WebRTC classes of the Twilio Video SDK (see com/twilio/video/Video.java).
package tvi.webrtc;

public interface VideoCapturer {
}
