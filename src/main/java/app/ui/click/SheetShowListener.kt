package app.ui.click

import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import app.ui.UiHelper
import com.evravan.jewelflowpro.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetShowListener(
    val sheet: BottomSheetDialog, val fragment: ShareImageDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {

        // Clears the sheet container's background so the dialog's own layout background shows
        // through at its edges.
        sheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.setBackgroundColor(Color.TRANSPARENT)
        val behavior = sheet.behavior
        behavior.isDraggable = false
        // UiHelper.instance is created on first use so it is set before isTablet runs.
        if (UiHelper.cachedInstance == null) UiHelper.cachedInstance = UiHelper()
        // On tablets the sheet is given a fixed value of 600 as its peek height; phones keep the
        // behaviour default.
        if (UiHelper.isTablet(fragment.requireActivity())) {
            behavior.peekHeight = 600
        }
    }
}
