package app.imagepicker;

import app.media.SelectedImage;

import java.util.ArrayList;

/**
 * Receives the images picked in the image picker sheet (camera or gallery), in selection order.
 */
public interface ImageSelectionCallback {
    void onImagesSelected(ArrayList<SelectedImage> images);
}
