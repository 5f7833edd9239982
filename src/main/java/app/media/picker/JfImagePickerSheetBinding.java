/*
 * Holds direct references to the picker sheet's root layout and its camera, gallery and cancel
 * text views. inflate builds the layout and passes it to bind, which looks up each option by id
 * and casts it.
 */
package app.media.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** View binding for res/layout/jf_image_picker_sheet.xml (the picker bottom sheet). */
public final class JfImagePickerSheetBinding {
    private final LinearLayout rootView;
    public final TextView cameraOption;
    public final TextView galleryOption;
    public final TextView cancelOption;

    private JfImagePickerSheetBinding(LinearLayout rootView, TextView cameraOption,
                                      TextView galleryOption, TextView cancelOption) {
        this.rootView = rootView;
        this.cameraOption = cameraOption;
        this.galleryOption = galleryOption;
        this.cancelOption = cancelOption;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static JfImagePickerSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and then added by hand, so the returned binding always
        // wraps the inflated root itself. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.jf_image_picker_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JfImagePickerSheetBinding bind(View root) {
        // The root is cast to LinearLayout, so the layout's top element must be one. An id missing
        // from the layout leaves that field null instead of failing here.
        return new JfImagePickerSheetBinding((LinearLayout) root,
                (TextView) root.findViewById(R.id.jf_picker_camera_option),
                (TextView) root.findViewById(R.id.jf_picker_gallery_option),
                (TextView) root.findViewById(R.id.jf_picker_cancel_option));
    }
}
