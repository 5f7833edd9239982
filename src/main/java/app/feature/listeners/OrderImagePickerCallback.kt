/*
 * Handles taps on the order-image list of a `KamOrderFragment`. The add tile opens an image picker
 * with camera and gallery options, and only camera shots are cropped. Selections are capped at the
 * fragment's remaining slots and delivered to an `ImageListCallback`. Tapping an image opens the
 * zoom view when the fragment works by design number and the image is not visible. Otherwise it
 * shows a bottom sheet offering view, remove and cancel.
 */
package app.feature.listeners

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.productmatrix.QuantityClickListener
import app.media.picker.JfImagePickerBuilder
import app.menu.MenuClickListener
import app.ui.UiHelper
import app.ui.click.ButtonClickListener
import app.ui.list.ImageAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ImageItem2

class OrderImagePickerCallback(private val fragment: KamOrderFragment) : ImageAdapter.PickerCallback {

    override fun onAddClick() {
        val builder = JfImagePickerBuilder()
        builder.showCameraOption = true
        builder.cropCameraImage = true
        builder.showGalleryOption = true
        builder.cropGalleryImage = false
        // With no slots left this passes zero, so the picker itself must enforce the limit.
        builder.maxSelectionCount = fragment.remainingImageSlots
        UiHelper.UiHelperProvider.applyNavBarColors(builder)
        UiHelper.UiHelperProvider.setDialogMessages(builder)
        builder.listener = ImageListCallback(fragment)
        builder.build().show(fragment.childFragmentManager, "JfImagePicker")
    }

    override fun onItemClick(item: ImageItem2, position: Int) {
        if (fragment.byDesignNo && !item.visible) {
            fragment.openImageZoom()
            return
        }
        val sheetView: View = fragment.layoutInflater.inflate(R.layout.layout_image_editor, null)
        val headerText = sheetView.findViewById<TextView>(R.id.txtHeader)!!
        val viewImageText = sheetView.findViewById<TextView>(R.id.txtViewItem)!!
        val removeImageText = sheetView.findViewById<TextView>(R.id.txtRemoveItem)!!
        val cancelText = sheetView.findViewById<TextView>(R.id.txtCancel)!!

        headerText.text = "Select Action"
        viewImageText.text = "View Image"
        removeImageText.text = "Remove Image"
        val sheetDialog = BottomSheetDialog(fragment.requireActivity())

        // Remove gets the tapped item and code 1, view gets code 10, and cancel gets code 11,
        // along with the sheet dialog.
        removeImageText.setOnClickListener(QuantityClickListener(sheetDialog, fragment, item, 1))
        viewImageText.setOnClickListener(MenuClickListener(10, sheetDialog, fragment))
        cancelText.setOnClickListener(ButtonClickListener(sheetDialog, 11))
        sheetDialog.setContentView(sheetView)
        // The parent exists only after `setContentView` has placed the view in the dialog's
        // container, so this must follow it.
        val bottomSheet = sheetView.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = UiHelper()
        }
        if (UiHelper.isTablet(fragment.requireActivity())) {
            // On tablets the collapsed sheet shows 600 pixels.
            behavior.peekHeight = 600
        }
        (sheetView.parent as View).setBackgroundColor(0)
        val window = sheetDialog.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        sheetDialog.show()
    }

    override fun onItemLongClick(item: ImageItem2) {
    }
}
