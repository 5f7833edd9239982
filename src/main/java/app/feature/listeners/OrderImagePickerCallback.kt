package app.feature.listeners

import android.view.View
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

/**
 * Picker callback for the fragment's image list: adding opens the image picker, and tapping an
 * item opens an action sheet.
 */
class OrderImagePickerCallback(private val fragment: KamOrderFragment) : ImageAdapter.PickerCallback {

    override fun onAddClick() {
        val builder = JfImagePickerBuilder()
        builder.showCameraOption = true
        builder.cropCameraImage = true
        builder.showGalleryOption = true
        builder.cropGalleryImage = false
        // Selection is limited to the fragment's remaining image slots.
        builder.maxSelectionCount = fragment.remainingImageSlots
        UiHelper.UiHelperProvider.applyNavBarColors(builder)
        UiHelper.UiHelperProvider.setDialogMessages(builder)
        builder.listener = ImageListCallback(fragment)
        builder.build().show(fragment.childFragmentManager, "JfImagePicker")
    }

    override fun onItemClick(item: ImageItem2, position: Int) {
        // In design-number mode a non-removable image gets no action sheet and only opens the zoom
        // view.
        if (fragment.byDesignNo && !item.visible) {
            fragment.openImageZoom()
            return
        }
        val infCV: View = fragment.layoutInflater.inflate(R.layout.layout_image_editor, null)
        val txtCVDate = infCV.findViewById<TextView>(R.id.txtHeader)!!
        val txtCVTime = infCV.findViewById<TextView>(R.id.txtViewItem)!!
        val txtCVNotes = infCV.findViewById<TextView>(R.id.txtRemoveItem)!!
        val txtCVInstruction = infCV.findViewById<TextView>(R.id.txtCancel)!!

        txtCVDate.text = "Select Action"
        txtCVTime.text = "View Image"
        txtCVNotes.text = "Remove Image"
        val dCV = BottomSheetDialog(fragment.requireActivity())

        txtCVNotes.setOnClickListener(QuantityClickListener(dCV, fragment, item, 1))
        txtCVTime.setOnClickListener(MenuClickListener(10, dCV, fragment))
        txtCVInstruction.setOnClickListener(ButtonClickListener(dCV, 11))
        dCV.setContentView(infCV)
        // The sheet container only becomes the parent after setContentView, so this lookup must
        // follow it.
        val bottomSheet = infCV.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Create the shared helper on first use, because the tablet check below dereferences it
        // with !!.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = UiHelper()
        }
        if (UiHelper.isTablet(fragment.requireActivity())) {
            behavior.peekHeight = 600
        }
        (infCV.parent as View).setBackgroundColor(0)
        val window = dCV.window!!
        window.addFlags(67108864)
        dCV.show()
    }

    /**
     * A long press has no action.
     */
    override fun onItemLongClick(item: ImageItem2) {
    }
}
