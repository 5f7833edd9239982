package com.evravan.jewelflowpro.common.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A KAM order category as listed by Kam/fetch_cat_list: id, name, short code, the minimum and
 * additional delivery days and the unit of measurement. Passed to the order form as a Parcelable.
 */
class Category(
    @JvmField var id: String = "",
    @JvmField var name: String = "",
    @JvmField var shortCode: String = "",
    @JvmField var additionalDays: String = "",
    @JvmField var minimumDays: String = "",
    @JvmField var unitOfMeasurement: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(shortCode)
        dest.writeString(additionalDays)
        dest.writeString(minimumDays)
        dest.writeString(unitOfMeasurement)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(source: Parcel): Category = Category(
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: ""
            )

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
