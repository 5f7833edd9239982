package app.media

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identity rests on uriString alone. Name and mimeType are ignored by equals and hashCode, so a
 * renamed image still matches.
 */
@Parcelize
class SelectedImage(
    val uriString: String,
    var name: String,
    val mimeType: String
) : Parcelable {
    /**
     * Parsed again on every read.
     */
    val uri: Uri
        get() = Uri.parse(uriString)

    // Two images are the same when they point to the same URI.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return (other as SelectedImage).uriString == uriString
    }

    override fun hashCode(): Int = uriString.hashCode()
}
