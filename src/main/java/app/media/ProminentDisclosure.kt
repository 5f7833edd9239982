package app.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProminentDisclosure(
    val message: String,
    val negativeOptionLabel: String,
    val positiveOptionLabel: String
) : Parcelable {
    companion object {
        /**
         * Supplies only the button labels, so callers are expected to provide the message.
         */
        val DEFAULT = ProminentDisclosure("", "Cancel", "Allow")
    }
}
