package compat;

import android.content.Intent;

import java.util.ArrayList;

import app.media.SelectedImage;
import app.media.picker.ImagePicker;

/** Typed Intent getters using the class-taking overloads added in API 33. */
public final class IntentCompatHelper {
    private IntentCompatHelper() {
    }

    /** The picked images of an image picker result, or null when the extra is missing. */
    public static ArrayList<SelectedImage> getParcelableList(Intent intent) {
        return intent.getParcelableArrayListExtra(ImagePicker.EXTRA_FILES, SelectedImage.class);
    }
}
