/*
 * A texture view that renders one Twilio video track at a time, fitted without cropping and
 * unmirrored, and carries a sid and identity set by the caller.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.util.AttributeSet;

import com.twilio.video.VideoScaleType;
import com.twilio.video.VideoTextureView;
import com.twilio.video.VideoTrack;

public class JfVcView extends VideoTextureView {

    public String sid, identity;
    public VideoTrack videoTrack;

    public JfVcView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public final void setVideoTrack(VideoTrack videoTrack) {
        VideoTrack vt = videoTrack;
        // A null track is ignored, so whatever track is already attached keeps rendering.
        if(vt != null) {
            // Detach the old sink first so the previous track stops feeding this view before the
            // new one is added.
            if(this.videoTrack != null) {
                this.videoTrack.removeSink(this);
            }
            setVideoScaleType(VideoScaleType.ASPECT_FIT);
            setMirror(false);

            this.videoTrack = videoTrack;
            videoTrack.addSink(this);
        }
    }

    public String getIdentity() {
        return identity;
    }

    public String getSid() {
        return sid;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
