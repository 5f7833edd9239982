package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import compat.IntentCompatHelper;

import app.imagepicker.util.ImagePickerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.media.SelectedImage;

/**
 * Handles results delivered to the image picker bottom sheet.
 *
 * Mode 0 receives the crop result, mode 1 the camera permission result,
 * any other mode the list of images chosen in the picker screen.
 */
public final class PickerResultCallback implements ActivityResultCallback {

    /**
     * Selects which result this callback handles.
     */
    public final int mode;

    /**
     * The fragment that initiated the picker.
     */
    public final JfImagePickerBottomSheet fragment;

    /**
     * Constructs a new PickerResultCallback with the given fragment.
     *
     * @param fragment The fragment that initiated the picker.
     * @param mode Selects which result this callback handles.
     */
    public PickerResultCallback(JfImagePickerBottomSheet fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Handles the result for the configured mode.
     *
     * @param obj The result object.
     */
    @Override
    public final void onActivityResult(Object obj) {
        JfImagePickerBottomSheet fragment = this.fragment;
        switch (mode) {
            case 0:
                {
                    ActivityResult result = (ActivityResult) obj;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // When a successful result carries no data, the sheet stays open.
                        if (data != null) {
                            Uri outputUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                            // Without an output URI the sheet closes without notifying the
                            // listener.
                            if (outputUri != null) {
                                Context context = fragment.requireContext();
                                ArrayList list = new ArrayList(ImagePickerUtils.fromQueryUri(context, outputUri));
                                // Passes a new list, so later changes by the listener do not touch
                                // the list that was built.
                                fragment.listener.onImagesSelected(new ArrayList<>(list));
                            }
                            fragment.dismiss();
                        }
                    } else {
                        fragment.dismiss();
                    }
                    return;
                }
            case 1:
                {
                    Boolean granted = (Boolean) obj;
                    fragment.onCameraPermissionResult(granted, true);
                    return;
                }
            default:
                {
                    ActivityResult result = (ActivityResult) obj;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        List list;
                        if (data != null) {
                            // API 33 and above use the compat helper to read the parcelable list;
                            // older versions read the "selectedImages" extra directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                list = IntentCompatHelper.getParcelableList(data);
                            } else {
                                list = data.getParcelableArrayListExtra("selectedImages");
                            }
                            // A missing list is handled as an empty selection.
                            if (list == null) {
                                list = EmptyList.INSTANCE;
                            }
                        } else {
                            list = EmptyList.INSTANCE;
                        }
                        // Only the first selected image is sent on to cropping
                        if (fragment.maxSelectionCount == 1 && fragment.isCropGalleryImage && !((Collection) list).isEmpty()) {
                            fragment.launchCrop(((SelectedImage) CollectionsKt.first(list)).getUri());
                        } else {
                            fragment.listener.onImagesSelected(new ArrayList<>((Collection) list));
                            fragment.dismiss();
                        }
                    } else {
                        fragment.dismiss();
                    }
                    return;
                }
        }
    }
}
