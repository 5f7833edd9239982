package app.ui;

/**
 * Shared holder the profile form makes sure of before it loads the profile picture with Glide;
 * one instance serves the whole app.
 */
public final class ImageLoadHelper {
    /** The shared instance, created by the first screen that needs it. */
    public static ImageLoadHelper instance;
}
