/*
 * Opens the image picker for one image field of the edit profile form. The picker offers camera
 * and gallery, crops either result and allows one image. It reports to a SubmitRequest that
 * carries the field's key.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import app.media.picker.JfImagePickerBuilder;
import app.ui.UiHelper;

/**
 * OnClickListener that opens the image picker for a form field.
 */
public final class ImagePickerClickListener implements View.OnClickListener {

    public final EditProfile profileActivity;
    /**
     * Form field whose areaId, filled from "short_code" by ProfileFieldsResponseListener, starts
     * the key.
     */
    public final FilterParams field;
    public final int index;

    public ImagePickerClickListener(EditProfile activity, FilterParams field, int index) {
        this.profileActivity = activity;
        this.field = field;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The key is the short code followed by the index, e.g. areaId "gst" with index 2 gives
        // "gst2".
        String fieldKey = field.areaId + index;
        int defaultValue = EditProfile.DEFAULT_VALUE;
        // Camera and gallery, both with cropping, one image at most
        JfImagePickerBuilder builder = new JfImagePickerBuilder();
        builder.showCameraOption = true;
        builder.cropCameraImage = true;
        builder.showGalleryOption = true;
        builder.cropGalleryImage = true;
        builder.maxSelectionCount = 1;
        builder.listener = new SubmitRequest(0, profileActivity, fieldKey);

        // Both helpers act on the builder before build(), so their settings are in place when the
        // picker is created.
        UiHelper.UiHelperProvider.applyNavBarColors(builder);
        UiHelper.UiHelperProvider.setDialogMessages(builder);

        // Shown as a fragment on the activity's support fragment manager under the tag
        // "jf_image_picker".
        builder.build().show(profileActivity.getSupportFragmentManager(), "jf_image_picker");
    }
}
