/*
 * Handles the image grid callbacks for KamCompleteOrder. The add tile opens a camera and gallery
 * picker, and the picked images are appended to the activity's selectedImages. Tapping an image
 * opens a bottom sheet with view, remove and cancel actions. Both paths share state only through
 * the activity passed to the constructor, and after any change the static refreshImages redraws
 * the grid. A long press does nothing.
 */
package com.evravan.jewelflowpro.feature_kam;

import app.ui.UiHelper;

import checks.Preconditions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem2;

import java.util.ArrayList;

import app.media.picker.JfImagePickerBuilder;
import app.imagepicker.ImageSelectionCallback;
import app.media.SelectedImage;

import app.kam.handlers.ZoomImagesClickListener;
import app.kam.handlers.DismissBottomSheetClickListener;

import app.ui.list.ImageAdapter;

public final class ImageOptionsCallback implements ImageAdapter.PickerCallback {
    /**
     * Holds the shared state (selectedImages, tabletColumnCount) and supplies the context and
     * fragment manager for every dialog opened here.
     */
    public final KamCompleteOrder activity;

    public ImageOptionsCallback(KamCompleteOrder kamCompleteOrder) {
        this.activity = kamCompleteOrder;
    }

    @Override
    public final void onAddClick() {
        JfImagePickerBuilder jfImagePickerBuilder = new JfImagePickerBuilder();
        jfImagePickerBuilder.showCameraOption = true;
        jfImagePickerBuilder.cropCameraImage = true;
        jfImagePickerBuilder.showGalleryOption = true;
        jfImagePickerBuilder.cropGalleryImage = true;
        KamCompleteOrder kamCompleteOrder = this.activity;
        // The picker's selection limit is taken from the activity's tabletColumnCount field.
        jfImagePickerBuilder.maxSelectionCount = kamCompleteOrder.tabletColumnCount;
        jfImagePickerBuilder.listener = new ImageSelectionCallback() {
            @Override
            public final void onImagesSelected(ArrayList<SelectedImage> arrayList) {
                KamCompleteOrder kamCompleteOrder = ImageOptionsCallback.this.activity;
                // selectedImages may still be null before the first pick, so it is created on
                // demand. New picks are appended and never replace earlier ones: picking 2 images
                // and then 3 leaves 5 entries.
                if (kamCompleteOrder.selectedImages == null) {
                    kamCompleteOrder.selectedImages = new ArrayList<>();
                }
                KamCompleteOrder kamCompleteOrder2 = ImageOptionsCallback.this.activity;
                kamCompleteOrder2.selectedImages.addAll(arrayList);
                KamCompleteOrder.refreshImages(kamCompleteOrder2);
            }
        };
        UiHelper.UiHelperProvider.applyNavBarColors(jfImagePickerBuilder);
        UiHelper.UiHelperProvider.setDialogMessages(jfImagePickerBuilder);
        // The picker is shown as a fragment through the activity's support fragment manager under
        // the tag "JfImagePicker".
        jfImagePickerBuilder.build().show(kamCompleteOrder.getSupportFragmentManager(), "JfImagePicker");
    }

    @Override
    public final void onItemClick(ImageItem2 imageItem2, int i) {
        int defaultIndex = KamCompleteOrder.DEFAULT_INDEX;
        KamCompleteOrder kamCompleteOrder = this.activity;
        // The layout is inflated with no parent. The sheet's container becomes its parent only
        // after setContentView, which is why getParent() is used only after that call.
        View inflate = kamCompleteOrder.getLayoutInflater().inflate(R.layout.image_options_modal, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.title_select_action)).setText("Select Action");
        TextView textView = (TextView) inflate.findViewById(R.id.action_save_album);
        textView.setText("View Image");
        TextView textView2 = (TextView) inflate.findViewById(R.id.action_remove_image);
        textView2.setText("Remove Image");
        TextView textView3 = (TextView) inflate.findViewById(R.id.action_image_cancel);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(kamCompleteOrder);
        // The remove listener gets the tapped item so it can match it by name; the view listener
        // gets only the activity and the sheet, and the cancel listener gets only the sheet.
        textView2.setOnClickListener(new RemoveItemClickListener(kamCompleteOrder, bottomSheetDialog, imageItem2));
        textView.setOnClickListener(new ZoomImagesClickListener(kamCompleteOrder, bottomSheetDialog));
        textView3.setOnClickListener(new DismissBottomSheetClickListener(bottomSheetDialog));
        bottomSheetDialog.setContentView(inflate);
        // BottomSheetBehavior.from needs the sheet's container view, which exists only once
        // setContentView has run.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) inflate.getParent());
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // On tablets the peek height is raised to 600 pixels so more of the sheet is visible when
        // it opens; phones keep the default.
        if (UiHelper.isTablet(kamCompleteOrder)) {
            behavior.setPeekHeight(600);
        }
        ((View) inflate.getParent()).setBackgroundColor(kamCompleteOrder.getResources().getColor(17170445));
        bottomSheetDialog.getWindow().addFlags(67108864);
        bottomSheetDialog.show();
    }

    @Override
    public final void onItemLongClick(ImageItem2 imageItem2) {
    }
}
