/*
 * Holds a retailer notice's title, body and retailer id, and makes it a Parcelable so Android can
 * pass it between components. writeToParcel and the creator must use the same field order.
 */
package app.notice

import android.os.Parcel
import android.os.Parcelable

class RetailerNotice (
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val retailerId: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.body)
        dest.writeString(this.retailerId)
    }

    class RetailerNoticeCreator: Parcelable.Creator<RetailerNotice>{
        override fun createFromParcel(parcel: Parcel): RetailerNotice {
            // Reads title, body and retailerId in exactly the order writeToParcel wrote them; a
            // null string here throws.
            return RetailerNotice(parcel.readString()!!,parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RetailerNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RetailerNotice> = RetailerNoticeCreator()
    }
}
