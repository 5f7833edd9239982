/*
 * Collects the picker options and theme colors as mutable properties. build() packs them into an
 * argument Bundle under the keys that JfImagePickerBottomSheet.onCreateView reads, and returns a
 * new sheet. maxSelectionCount and the listener are also set directly on the instance; the
 * listener is never stored in the arguments.
 */
package app.media.picker

import android.graphics.Color
import android.os.Bundle
import app.imagepicker.ImageSelectionCallback
import app.media.ProminentDisclosure
import app.media.SelectedImage

class JfImagePickerBuilder {

    @JvmField var maxSelectionCount: Int = 5

    @JvmField var showCameraOption: Boolean = true

    @JvmField var cropCameraImage: Boolean = false

    /**
     * Nullable: a null is stored as a null parcelable, and the sheet then falls back to
     * ProminentDisclosure.DEFAULT.
     */
    var cameraDisclosure: ProminentDisclosure? = ProminentDisclosure.DEFAULT

    @JvmField var showGalleryOption: Boolean = true

    @JvmField var cropGalleryImage: Boolean = false

    var galleryDisclosure: ProminentDisclosure? = ProminentDisclosure.DEFAULT

    /**
     * Theme values for the sheet; UiHelper.UiHelperProvider.applyNavBarColors sets them from the
     * app theme before build().
     */
    var lightStatusBar: Boolean = true
    var navBgColor = Color.WHITE
    var navFgColor = Color.BLACK
    var accentColor = Color.BLACK
    var backgroundColor = Color.WHITE

    @JvmField var listener: ImageSelectionCallback = DefaultListener()

    fun build(): JfImagePickerBottomSheet {

        val f = JfImagePickerBottomSheet()
        val args = Bundle()
        args.putInt("maxSelectionCount", maxSelectionCount)
        args.putBoolean("showCameraOption", showCameraOption)
        args.putBoolean("isCropCameraImage", cropCameraImage)
        args.putParcelable(
            "cameraProminentDisclosure",
            cameraDisclosure
        )
        args.putBoolean("showGalleryOption", showGalleryOption)
        args.putBoolean("isCropGalleryImage", cropGalleryImage)
        // Always false, so a sheet built here never offers video.
        args.putBoolean("isIncludeVideo", false)
        args.putParcelable(
            "galleryProminentDisclosure",
            galleryDisclosure
        )
        /*theme color*/
        args.putInt("navBgColor", navBgColor)
        args.putInt("navFgColor", navFgColor)
        args.putInt("accentColor", accentColor)
        args.putInt("backgroundColor", backgroundColor)
        args.putBoolean("isLightStatusBar", lightStatusBar)
        f.setArguments(args)
        f.setMaxSelectionCount(maxSelectionCount)
        // The listener lives only on this instance, so a sheet recreated from its arguments starts
        // with its EmptyListener.
        f.setListener(listener)
        return f
    }

    /**
     * Ignores every result; it is used when no listener is assigned.
     */
    class DefaultListener : ImageSelectionCallback {
        override fun onImagesSelected(list: ArrayList<SelectedImage>) {}
    }
}
