package app.wishlist

import android.os.Parcel
import android.os.Parcelable

data class LanlaNex(
    val id: String,
    val wishlistName: String,
     val productCount: Int,
      val isProductExist:Boolean,
       val imageFileList: List<String?>,
       val designData: DesignTypeData,
        val inventoryData: DesignTypeData
) : Parcelable {

       /**
        * Writing order is the reading order; the two nested DesignTypeData blocks are written
        * inline, not as Parcelables.
        */
       override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(wishlistName)
          dest.writeInt(productCount)
             dest.writeInt(if (isProductExist) 1 else 0)
            // imageFileList allows null elements, which writeStringList keeps as null entries.
            dest.writeStringList(imageFileList)
            designData.writeToParcel(dest,flags)
            inventoryData.writeToParcel(dest,flags)
      }

        override fun describeContents(): Int = 0

       companion object CREATOR : Parcelable.Creator<LanlaNex> {
            /**
             * The reads mirror writeToParcel exactly; reordering either side shifts every later
             * field.
             */
            override fun createFromParcel(parcel: Parcel): LanlaNex {
                  return LanlaNex(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                         parcel.readInt() != 0,
                           parcel.createStringArrayList()!!,
                           DesignTypeData.CREATOR.createFromParcel(parcel),
                            DesignTypeData.CREATOR.createFromParcel(parcel),
                  )
             }

            override fun newArray(size: Int): Array<LanlaNex?> {
                  return arrayOfNulls(size)
             }
      }
}
