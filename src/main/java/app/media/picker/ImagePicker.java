package app.media.picker;

/** Result keys of the image picker screens. */
public final class ImagePicker {
    /** Intent extra holding the picked images as an ArrayList of SelectedImage. */
    public static final String EXTRA_FILES = "selectedImages";

    private ImagePicker() {
    }
}
