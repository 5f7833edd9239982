package app.media.picker;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import app.imagepicker.util.ImagePickerUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.media.SelectedImage;

import permission.PermissionType;

/**
 * Handles the return from the app settings screen (mode 0) or a single picked image URI (other modes).
 */
public final class ImageResultCallback implements ActivityResultCallback {

    /**
     * Selects which result this callback handles.
     */
    public final int mode;

    /**
     * The fragment that launched the activity.
     */
    public final JfImagePickerBottomSheet fragment;

    /**
     * Constructs a new ImageResultCallback with the given fragment.
     *
     * @param fragment The fragment that launched the activity.
     * @param mode Selects which result this callback handles.
     */
    public ImageResultCallback(JfImagePickerBottomSheet fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Mode 0: rechecks the permission that was pending when the settings screen was opened
     * and resets it. Other modes: copies the picked image to the cache and hands it over
     * for processing, or dismisses the bottom sheet when nothing was picked.
     *
     * @param obj The result object.
     */
    @Override
    public final void onActivityResult(Object obj) {
        switch (mode) {
            case 0:
                {
                    ActivityResult activityResult = (ActivityResult) obj;
                    JfImagePickerBottomSheet bottomSheet = this.fragment;
                    // The permission counts as granted only when checkSelfPermission returns 0,
                    // which is PERMISSION_GRANTED.
                    boolean z = true;
                    switch (bottomSheet.pendingPermission) {
                        case CAMERA:
                            if (ContextCompat.checkSelfPermission(bottomSheet.requireContext(), "android.permission.CAMERA") != 0) {
                                z = false;
                            }
                            // false marks a result read on return from settings, not from a direct
                            // request.
                            bottomSheet.onCameraPermissionResult(z, false);
                            break;
                        case STORAGE:
                            if (ContextCompat.checkSelfPermission(bottomSheet.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                                z = false;
                            }
                            bottomSheet.onStoragePermissionResult(z, false);
                            break;
                        default:
                            break;
                    }
                    // Reset so a later settings return does not recheck a stale permission.
                    bottomSheet.pendingPermission = PermissionType.NONE;
                    return;
                }
            default:
                {
                    Uri uri = (Uri) obj;
                    JfImagePickerBottomSheet bottomSheet = this.fragment;
                    // A null URI means the user picked nothing.
                    if (uri != null) {
                        ArrayList list = new ArrayList();
                        for (Object next : (Iterable) CollectionsKt.listOf(uri)) {
                            Context context = bottomSheet.requireContext();
                            SelectedImage image = ImagePickerUtils.fromCopy(context, (Uri) next);
                            // A failed copy leaves the list empty, and it is still passed to
                            // handleSelection.
                            if (image != null) {
                                list.add(image);
                            }
                        }
                        bottomSheet.handleSelection(list);
                    } else {
                        bottomSheet.dismiss();
                    }
                    return;
                }
        }
    }
}
