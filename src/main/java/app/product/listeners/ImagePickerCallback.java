/*
 * Handles the image strip of the product form. The add tile opens a picker limited to the
 * remaining capacity, and tapping an image opens a bottom sheet offering view, remove or cancel.
 * Each sheet button gets its own listener, which holds the sheet so it can close it.
 */
package app.product.listeners;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import checks.Preconditions;
import app.media.picker.JfImagePickerBuilder;
import app.ui.list.ImageAdapter;
import app.ui.UiHelper;

public final class ImagePickerCallback implements ImageAdapter.PickerCallback {
    public final AddUpdateProductActivity activity;

    public ImagePickerCallback(AddUpdateProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddClick() {
        int i = AddUpdateProductActivity.DEFAULT_FLAG;
        AddUpdateProductActivity activity = this.activity;
        activity.getClass();
        JfImagePickerBuilder builder = new JfImagePickerBuilder();
        builder.showCameraOption = true;
        builder.cropCameraImage = true;
        builder.showGalleryOption = true;
        builder.cropGalleryImage = true;
        // The picker may return at most imageCountLimit images, the slots left under
        // maxImageCount; ImagesAddedListener merges the result back into the selection.
        builder.maxSelectionCount = activity.imageCountLimit;
        builder.listener = new ImagesAddedListener(activity);
        UiHelper.UiHelperProvider.applyNavBarColors(builder);
        UiHelper.UiHelperProvider.setDialogMessages(builder);
        builder.build().show(activity.getSupportFragmentManager(), "JfImagePicker");
    }

    @Override
    public final void onItemClick(ImageItem2 item, int position) {
        int i = AddUpdateProductActivity.DEFAULT_FLAG;
        AddUpdateProductActivity activity = this.activity;
        // The layout is reused here; its caption and two buttons are relabeled below for this
        // choice.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_send_design_whatsapp, null);
        ((TextView) view.findViewById(R.id.caption)).setText(R.string.choose);
        TextView viewBtn = (TextView) view.findViewById(R.id.resume);
        viewBtn.setText(R.string.view);
        TextView removeBtn = (TextView) view.findViewById(R.id.remove);
        removeBtn.setText(R.string.remove);
        TextView cancelBtn = (TextView) view.findViewById(R.id.resume_cancel);
        BottomSheetDialog bsd = new BottomSheetDialog(activity);
        removeBtn.setOnClickListener(new RemoveImageListener(activity, bsd, item));
        viewBtn.setOnClickListener(new ViewImagesListener(activity, bsd));
        cancelBtn.setOnClickListener(new DismissSheetListener(bsd));
        bsd.setContentView(view);
        // Must come after setContentView, because the inflated view only gets its sheet container
        // as parent at that point.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // On tablets the collapsed sheet opens 600 px tall.
        if (UiHelper.isTablet(activity)) {
            behavior.setPeekHeight(600);
        }
        ((View) view.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        bsd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        bsd.show();
    }

    @Override
    public final void onItemLongClick(ImageItem2 item) {
    }
}
