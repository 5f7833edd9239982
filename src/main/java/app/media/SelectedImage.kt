package app.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.webkit.MimeTypeMap

/**
 * Identity rests on uriString alone. Name and mimeType are ignored by equals and hashCode, so a
 * renamed image still matches. Parcelled as its three fields, in order (written out by hand: the
 * Maven build has no parcelize compiler plugin).
 */
class SelectedImage(
    @JvmField val uriString: String,
    @JvmField var name: String,
    @JvmField val mimeType: String
) : Parcelable {

    /**
     * An image picked or cropped by Uri: the name is the Uri's last segment and the MIME type
     * comes from its file extension ("" when the extension is unknown).
     */
    constructor(uri: Uri) : this(
        uri.toString(),
        uri.lastPathSegment ?: "",
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())) ?: ""
    )

    /**
     * The image's location as text, the same as uriString (read by Java callers as a field).
     */
    @JvmField
    val path: String = uriString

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

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uriString)
        dest.writeString(name)
        dest.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedImage> = object : Parcelable.Creator<SelectedImage> {
            override fun createFromParcel(source: Parcel): SelectedImage =
                SelectedImage(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int): Array<SelectedImage?> = arrayOfNulls(size)
        }
    }
}
