/*
 * Lets a Throwable travel as an Intent extra. It writes the Throwable into the Parcel as a
 * Serializable and casts it back when read, through the static CREATOR that Android looks up.
 */
package app.crash

import android.os.Parcel
import android.os.Parcelable

data class ExceptionModel(val throwable: Throwable) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readSerializable() as Throwable) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Throws if the throwable refers to anything that is not serializable.
        parcel.writeSerializable(throwable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExceptionModel?> = object : Parcelable.Creator<ExceptionModel?> {
            override fun createFromParcel(parcel: Parcel): ExceptionModel {
                return ExceptionModel(parcel)
            }

            override fun newArray(size: Int): Array<ExceptionModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
