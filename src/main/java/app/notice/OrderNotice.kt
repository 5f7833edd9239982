/*
 * Holds an order notice's title, body and order id, and makes it a Parcelable so Android can pass
 * it between components. writeToParcel and the creator must use the same field order.
 */
package app.notice

import android.os.Parcel
import android.os.Parcelable

class OrderNotice(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val orderId: String
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.body)
        dest.writeString(this.orderId)
    }

    class OrderNoticeCreator : Parcelable.Creator<OrderNotice> {
        override fun createFromParcel(parcel: Parcel): OrderNotice {
            // Reads title, body and orderId in the order writeToParcel wrote them; a null string
            // here throws.
            return OrderNotice(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OrderNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderNotice> = OrderNoticeCreator()
    }
}
