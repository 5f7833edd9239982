/*
 * Carries a design type's label, product count and visibility across a Parcel, written and read
 * back in one fixed field order.
 */
package app.wishlist

import android.os.Parcel
import android.os.Parcelable

data class DesignTypeData(
    val designType: String,
    val label: String,
    val productCount: String,
    val isVisible: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(designType)
        dest.writeString(label)
        dest.writeString(productCount)
        // The Parcel gets the boolean as an int: true is 1, false is 0.
        dest.writeInt(if (isVisible) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DesignTypeData> {
        override fun createFromParcel(parcel: Parcel): DesignTypeData {
            // Reads must match the write order; a null string throws here.
            return DesignTypeData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<DesignTypeData?> {
            return arrayOfNulls(size)
        }
    }
}
