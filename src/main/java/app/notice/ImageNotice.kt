/*
 * Holds an image notice's title, body and image URL, and makes it a Parcelable so Android can pass
 * it between components. writeToParcel and the creator must use the same field order.
 */
package app.notice

import android.os.Parcel
import android.os.Parcelable

class ImageNotice(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val imageUrl: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.body)
        dest.writeString(this.imageUrl)
    }
    class ImageNoticeCreator : Parcelable.Creator<ImageNotice>{
        override fun createFromParcel(parcel: Parcel): ImageNotice {
            // Reads title, body and imageUrl in the order writeToParcel wrote them; a null string
            // here throws.
            return ImageNotice(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageNotice> = ImageNoticeCreator()
    }
}
