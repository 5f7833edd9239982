/*
 * Handles the logo grid's picker events on the store edit screen. The add tile opens the image
 * picker, limited to the activity's remainingSlots and reporting its results to
 * ImageSelectionListener. Tapping an image opens a bottom sheet whose view, remove and cancel rows
 * hand off to ViewImageListener, RemoveImageListener and SheetDismissListener, and each of these
 * dismisses the sheet. Long clicks are ignored.
 */
package app.storeedit;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import app.media.picker.JfImagePickerBuilder;
import app.ui.UiHelper;
import app.ui.UiHelper.UiHelperProvider;
import app.ui.list.ImageAdapter;

public final class ImagePickerCallback implements ImageAdapter.PickerCallback {

    public final StoreEdit the;

    public ImagePickerCallback(StoreEdit activity) {
        this.the = activity;
    }

    @Override
    public final void onAddClick() {
        JfImagePickerBuilder imagePicker = new JfImagePickerBuilder();
        imagePicker.showCameraOption = true;
        imagePicker.cropCameraImage = true;
        imagePicker.showGalleryOption = true;
        imagePicker.cropGalleryImage = true;
        // ImageSelectionListener recalculates remainingSlots after each pick, so this cap shrinks
        // as logos are added.
        imagePicker.maxSelectionCount = the.remainingSlots;
        imagePicker.listener = new ImageSelectionListener(the);
        UiHelperProvider.applyNavBarColors(imagePicker);
        UiHelperProvider.setDialogMessages(imagePicker);
        imagePicker.build().show(the.getSupportFragmentManager(), "JfImagePicker");
    }

    @Override
    public final void onItemClick(ImageItem2 item, int position) {
        BottomSheetDialog sheet = new BottomSheetDialog(the);
        // Inflates the action sheet layout; the rows below are looked up by resource id and given
        // their labels in code.
        View sheetView = the.getLayoutInflater().inflate(2131558565, null);
        TextView title = sheetView.findViewById(2131364485);
        title.setText("Select Action");
        TextView viewImage = sheetView.findViewById(2131364035);
        viewImage.setText("View Image");
        TextView openGallery = sheetView.findViewById(2131364080);
        openGallery.setText("Remove Image");
        TextView cancel = sheetView.findViewById(2131364036);
        // The row labelled "Remove Image" is the view held in openGallery.
        openGallery.setOnClickListener(new RemoveImageListener(the, sheet, item));
        viewImage.setOnClickListener(new ViewImageListener(the, sheet));
        cancel.setOnClickListener(new SheetDismissListener(sheet));
        sheet.setContentView(sheetView);
        // The behavior comes from the sheet view's parent, which exists only after setContentView
        // has attached the view, so this line must follow that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // UiHelper's cached instance is created here, if it is absent, before isTablet is called.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        if (UiHelper.isTablet(the)) {
            // On tablets the sheet opens with a peek height of 600 pixels in place of the default.
            behavior.setPeekHeight(600);
        }
        ((View) sheetView.getParent()).setBackgroundColor(the.getResources().getColor(android.R.color.transparent));
        sheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        sheet.show();
    }

    @Override
    public final void onItemLongClick(ImageItem2 item) {
    }
}
