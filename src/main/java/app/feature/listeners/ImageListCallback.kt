/*
 * Appends picked images to the fragment's image list as ImageItem2 entries, replaces the adapter's
 * items with the full list, then recomputes the free slots. For example, with maxImages 5 and 3
 * images held, remainingImageSlots becomes 2.
 */
package app.feature.listeners

import app.imagepicker.ImageSelectionCallback
import app.media.SelectedImage
import app.work.Logger
import com.evravan.jewelflowpro.common.models.ImageItem2

class ImageListCallback(val fragment: KamOrderFragment) : ImageSelectionCallback {
    override fun onImagesSelected(
        selectedImages: ArrayList<SelectedImage?>?
    ) {
        fragment.images.addAll(
            Logger.toImageList<SelectedImage?>(
                selectedImages
            ).map {
                ImageItem2(
                    it!!.uriString,
                    "",
                    it.name,
                    false,
                    true
                )
            }
        )

        fragment.imageAdapter?.items?.clear()
        fragment.imageAdapter?.setItems(fragment.images)

        fragment.remainingImageSlots = fragment.maxImages - fragment.images.size
    }

}
