/*
 * Holds one named wishlist (its id, name, product count, the isProductExist flag, image file names
 * and two DesignTypeData blocks) and flattens it into an Android Parcel so it can travel in
 * bundles and intents. A Parcel carries no field names, so writeToParcel and the CREATOR's
 * createFromParcel must keep exactly the same field order.
 */
package app.wishlist

import android.os.Parcel
import android.os.Parcelable

data class NamedWishlist(
    @JvmField val wishlistId: String,
    @JvmField val wishlistName: String,
     @JvmField val productCount: Int,
      @JvmField val isProductExist:Boolean,
       @JvmField val imageFileList: List<String?>,
       @JvmField val designData: DesignTypeData,
        @JvmField val inventoryData: DesignTypeData
) : Parcelable {

       override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(wishlistId)
            dest.writeString(wishlistName)
          dest.writeInt(productCount)
             // The flag is written as 1 or 0 and read back as true for any non-zero int.
             dest.writeInt(if (isProductExist) 1 else 0)
            dest.writeStringList(imageFileList)
            // Design data goes before inventory data, and createFromParcel reads the two blocks
            // back in that same order.
            designData.writeToParcel(dest,flags)
            inventoryData.writeToParcel(dest,flags)
      }

        override fun describeContents(): Int = 0

       companion object CREATOR : Parcelable.Creator<NamedWishlist> {
            override fun createFromParcel(parcel: Parcel): NamedWishlist {
                  return NamedWishlist(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                         parcel.readInt() != 0,
                           parcel.createStringArrayList()!!,
                           DesignTypeData.CREATOR.createFromParcel(parcel),
                            DesignTypeData.CREATOR.createFromParcel(parcel),
                  )
             }

            override fun newArray(size: Int): Array<NamedWishlist?> {
                  return arrayOfNulls(size)
             }
      }
}
