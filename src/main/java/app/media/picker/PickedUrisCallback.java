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

import kotlin.collections.EmptyList;

import app.media.SelectedImage;

/**
 * A callback class for handling picked images delivered to the image picker bottom sheet.
 *
 * Mode 0 receives a list of picked URIs, mode 1 the storage permission result,
 * any other mode the result of the picker screen.
 *
 * @property fragment The JfImagePickerBottomSheet fragment receiving the result.
 */
public final class PickedUrisCallback implements ActivityResultCallback {

    /**
     * Selects which result this callback handles.
     */
    public final int mode;

    /**
     * The fragment receiving the result.
     */
    public final JfImagePickerBottomSheet fragment;

    /**
     * Constructs a new PickedUrisCallback with the given fragment.
     *
     * @param fragment The fragment receiving the result.
     * @param mode Selects which result this callback handles.
     */
    public PickedUrisCallback(JfImagePickerBottomSheet fragment, int mode) {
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
        switch (this.mode) {
            case 0:
                {
                    List list = (List) obj;
                    // An empty pick closes the sheet instead of handling an empty selection.
                    if (!((Collection) list).isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        for (Object next : (Iterable) list) {
                            Context requireContext = this.fragment.requireContext();
                            SelectedImage image = ImagePickerUtils.fromCopy(requireContext, (Uri) next);
                            // URIs that fail to copy are skipped, so the list handed on may be
                            // shorter than the list picked, or even empty.
                            if (image != null) {
                                arrayList.add(image);
                            }
                        }
                        this.fragment.handleSelection(arrayList);
                        return;
                    }
                    this.fragment.dismiss();
                    return;
                }
            case 1:
                {
                    Boolean granted = (Boolean) obj;
                    boolean booleanValue = granted;
                    // The true flag separates this direct request result from the recheck made
                    // after returning from settings, which passes false.
                    this.fragment.onStoragePermissionResult(booleanValue, true);
                    return;
                }
            default:
                {
                    ActivityResult result = (ActivityResult) obj;
                    // Any other result closes the sheet.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        List list;
                        if (data != null) {
                            // API 33 and above use the compat helper; older versions read the
                            // "selectedImages" extra directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                list = IntentCompatHelper.getParcelableList(data);
                            } else {
                                list = data.getParcelableArrayListExtra("selectedImages");
                            }
                            // Missing data or a missing extra becomes an empty selection, which is
                            // still passed to handleSelection.
                            if (list == null) {
                                list = EmptyList.INSTANCE;
                            }
                        } else {
                            list = EmptyList.INSTANCE;
                        }
                        this.fragment.handleSelection(list);
                    } else {
                        this.fragment.dismiss();
                    }
                    return;
                }
        }
    }
}
