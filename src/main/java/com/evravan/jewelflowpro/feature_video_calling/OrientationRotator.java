/*
 * Applies one screen orientation to a VideoCalling screen when run. It writes a short orientation
 * code into the screen's orientation field and calls its sendOrientation. It then animates a fixed
 * set of controls and the status text to one shared rotation angle, sets the thumbnail layout to
 * that angle without animation, and rotates the mute and camera images in every tray entry. It
 * finishes with updateLayout. Because it changes views, it must run on the thread that owns them.
 */
package com.evravan.jewelflowpro.feature_video_calling;

import android.widget.ImageView;

import com.evravan.jewelflowpro.R;

public final class OrientationRotator implements Runnable {

    /**
     * The screen whose fields and views run() changes; it is the same instance passed to the
     * constructor.
     */
    public final VideoCalling videoCalling;

    /**
     * The orientation to apply; a null value makes the switch in run() throw a
     * NullPointerException.
     */
    public final VideoCalling.ScreenOrientation orientation;

    public OrientationRotator(VideoCalling videoCalling, VideoCalling.ScreenOrientation orientation) {
        this.videoCalling = videoCalling;
        this.orientation = orientation;
    }




    /**
     * Each handled case follows the same order: store the code, send it, schedule view rotations,
     * reset the thumbnail, rotate tray images, then call updateLayout. Only the code and the angle
     * differ: "P" with 0 degrees, "L" with 90, and "RL" with -90.
     */
    @Override
    public final void run() {
        int DEFAULT_FLAG = VideoCalling.DEFAULT_FLAG;
        VideoCalling videoCalling = this.videoCalling;

        switch (orientation) {
            // Portrait and reversed portrait share one branch, so both store "P" and rotate
            // everything back to 0 degrees.
            case PORTRAIT:
            case REVERSED_PORTRAIT:
                // The code is stored before sendOrientation is called, so the field already holds
                // the new value when the send runs.
                videoCalling.orientation = "P";
                videoCalling.sendOrientation();
                // Every animation waits 200 ms and then runs for 400 ms, so a view reaches its
                // angle about 600 ms after run() is called.
                videoCalling.optionsButton.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                videoCalling.trayToggleButton.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                videoCalling.audioToggleButton.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                videoCalling.endCallButton.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                videoCalling.videoToggleButton.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                videoCalling.switchCameraButton.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                videoCalling.statusText.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                // The thumbnail is hidden at once with alpha 0 and set to its angle with no
                // animation; nothing in this method makes it visible again.
                videoCalling.thumbnailLayout.setAlpha(0F);
                videoCalling.thumbnailLayout.setRotation(0);
                // Each tray child must contain views with ids mute_image and cam_image; if either
                // is missing, findViewById returns null and the animate call throws.
                for (int i = 0; i < videoCalling.trayContainer.getChildCount(); i++) {
                    ImageView trayMuteImage = videoCalling.trayContainer.getChildAt(i).findViewById(R.id.mute_image);
                    ImageView trayCamImage = videoCalling.trayContainer.getChildAt(i).findViewById(R.id.cam_image);
                    trayMuteImage.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                    trayCamImage.animate().rotation(0).setStartDelay(200).setDuration(400).start();
                }
                // updateLayout runs while the rotations are still waiting on their start delay, so
                // it sees the views at their old angles.
                videoCalling.updateLayout();
                break;

            case REVERSED_LANDSCAPE:
                videoCalling.orientation = "RL";
                videoCalling.sendOrientation();
                // Reversed landscape turns the views to -90 degrees, the opposite way from the
                // landscape branch.
                videoCalling.optionsButton.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.trayToggleButton.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.audioToggleButton.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.endCallButton.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.videoToggleButton.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.switchCameraButton.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.statusText.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                videoCalling.thumbnailLayout.setAlpha(0F);
                videoCalling.thumbnailLayout.setRotation(-90);
                for (int i = 0; i < videoCalling.trayContainer.getChildCount(); i++) {
                    ImageView trayMuteImage = videoCalling.trayContainer.getChildAt(i).findViewById(R.id.mute_image);
                    ImageView trayCamImage = videoCalling.trayContainer.getChildAt(i).findViewById(R.id.cam_image);
                    trayMuteImage.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                    trayCamImage.animate().rotation(-90).setStartDelay(200).setDuration(400).start();
                }
                videoCalling.updateLayout();
                break;

            case LANDSCAPE:
                videoCalling.orientation = "L";
                videoCalling.sendOrientation();
                // Landscape turns the views to +90 degrees and stores "L".
                videoCalling.optionsButton.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.trayToggleButton.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.audioToggleButton.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.endCallButton.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.videoToggleButton.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.switchCameraButton.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.statusText.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                videoCalling.thumbnailLayout.setAlpha(0F);
                videoCalling.thumbnailLayout.setRotation(90);
                for (int i = 0; i < videoCalling.trayContainer.getChildCount(); i++) {
                    ImageView trayMuteImage = videoCalling.trayContainer.getChildAt(i).findViewById(R.id.mute_image);
                    ImageView trayCamImage = videoCalling.trayContainer.getChildAt(i).findViewById(R.id.cam_image);
                    trayMuteImage.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                    trayCamImage.animate().rotation(90).setStartDelay(200).setDuration(400).start();
                }
                videoCalling.updateLayout();
                break;

            // Any other orientation value changes no field, sends nothing and leaves every view as
            // it was.
            default: // Do nothing
                break;
        }
    }
}
