// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import tvi.webrtc.VideoFrame;
import tvi.webrtc.VideoSink;

/** A video track's view; no frames arrive here, so it stays blank. */
public class VideoTextureView extends TextureView implements VideoSink {
    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mirror;
    private VideoScaleType scaleType = VideoScaleType.ASPECT_FIT;

    public boolean getMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public VideoScaleType getVideoScaleType() {
        return scaleType;
    }

    public void setVideoScaleType(VideoScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }
}
