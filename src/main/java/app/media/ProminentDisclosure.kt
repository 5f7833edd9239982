package app.media

import android.os.Parcel
import android.os.Parcelable

/**
 * Text of the prominent-disclosure dialog shown before a permission request: the message and the
 * two button labels. Parcelled as its three fields, in order (written out by hand, like
 * SelectedImage: the parcelize plugin is not part of the build).
 */
data class ProminentDisclosure(
    val message: String,
    val negativeOptionLabel: String,
    val positiveOptionLabel: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(negativeOptionLabel)
        dest.writeString(positiveOptionLabel)
    }

    companion object {
        /**
         * Supplies only the button labels, so callers are expected to provide the message.
         */
        val DEFAULT = ProminentDisclosure("", "Cancel", "Allow")

        @JvmField
        val CREATOR: Parcelable.Creator<ProminentDisclosure> = object : Parcelable.Creator<ProminentDisclosure> {
            override fun createFromParcel(source: Parcel): ProminentDisclosure =
                ProminentDisclosure(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int): Array<ProminentDisclosure?> = arrayOfNulls(size)
        }
    }
}
