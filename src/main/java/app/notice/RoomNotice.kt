/*
 * Holds a room notice's title, body and room code, and makes it a Parcelable so Android can pass
 * it between components. writeToParcel and the creator must use the same field order.
 */
package app.notice

import android.os.Parcel
import android.os.Parcelable

class RoomNotice (
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val roomCode: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.body)
        dest.writeString(this.roomCode)
    }

    class RoomNoticeCreator: Parcelable.Creator<RoomNotice>{
        override fun createFromParcel(parcel: Parcel): RoomNotice {
            // Reads title, body and roomCode in the order writeToParcel wrote them; a null string
            // here throws.
            return RoomNotice(parcel.readString()!!,parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RoomNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RoomNotice> = RoomNoticeCreator()
    }
}
