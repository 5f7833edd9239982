/*
 * Carries the settings of one product matrix screen (mode, ids, search text, sort and view
 * choices, flags and three string maps) so they can be passed between Android components as a
 * Parcelable. The no-argument constructor fills in defaults, several of them read from AppConfig
 * when the object is built. deepCopy gives a copy whose maps are separate from this one's.
 * writeToParcel and MatrixParamsCreator.createFromParcel must walk the fields in the same order:
 * 17 strings, four booleans as ints, then each map as a count followed by key/value strings.
 */
package app.product

import android.os.Parcel
import android.os.Parcelable
import app.ui.AppConfig

/**
 * All 17 string properties are non-null, and the reader relies on that when it applies !! to every
 * string it reads back. The no-argument constructor sets the first 11 strings to empty,
 * matrixCount to "0", showActMatrix to "No", myCatalogueManageProductMode to "NONE", the last
 * three flags to false and the maps to new empty ones.
 */
data class MatrixParams(
    var mode: String,
    var matrixTitle: String,
    var featuredId: String,
    var myCatalogueId: String,
    val orderId: String,
    var categoryId: String,
    var searchQuery: String,
    var designMasterId: String,
    var collectionId: String,
    var namedWishlistId: String,
    var categoryBrandingImage: String,
    var matrixCount: String,
    var sortPosition: String,
    var viewStyle: String,
    var whichMaster: String,
    var showActMatrix: String,
    var myCatalogueManageProductMode: String,
    val isAllowEditMyCatalogue: Boolean,
    var isManagePinProduct: Boolean,
    var isFromNotification: Boolean,
    val isFromHomeCatalog: Boolean,
    val searchMap: HashMap<String, String>,
    val filterMap: HashMap<String, String>,
    val advanceFilterMap: HashMap<String, String>

) : Parcelable {


   //  ========== DEFAULT CONSTRUCTOR =================
   constructor() : this(
    "", "", "", "", "", "","",                   //7
    "", "", "", "",                              //4 (total =11)
    "0",  // default
    fallback(AppConfig.getInstance().defaultSortPosition),                   //1
    fallback(AppConfig.getInstance().settings["default_image_type_matrix"], "2"), //1
    AppConfig.getInstance().defaultWhichMaster,                             //1
    "No",                                        //1
    "NONE",                                      //1
    allowMyCatalogue(),                          //1
    false,                                        //1
    false,                                        //1
    false,                                        //1
    HashMap(), HashMap(), HashMap()
   )

    // Copy that gets its own map instances, so changing the copy's maps leaves this one untouched
    fun deepCopy(): MatrixParams {
        // Strings and booleans are passed across as they are. Only the map containers are new, and
        // the copied maps still hold the same String keys and values, which cannot be changed in
        // place.
        return MatrixParams(
            mode,
            matrixTitle,
            featuredId,
            myCatalogueId,
            orderId,
            categoryId,
            searchQuery,
            designMasterId,
            collectionId,
            namedWishlistId,
            categoryBrandingImage,
            matrixCount,
            sortPosition,
            viewStyle,
            whichMaster,
            showActMatrix,
            myCatalogueManageProductMode,
            isAllowEditMyCatalogue,
            isManagePinProduct,
            isFromNotification,
            isFromHomeCatalog,
            HashMap(searchMap),
            HashMap(filterMap),
            HashMap(advanceFilterMap)
        )
    }

    // ========== PARCELABLE =================
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MatrixParams?> = MatrixParamsCreator()

        /**
         * Only null is replaced. fallback(null, "2") gives "2", but fallback("", "2") gives "", so
         * an empty setting stays empty.
         */
        private fun fallback(value: String?, default: String = ""): String {
            return value ?: default
        }

        private fun allowMyCatalogue(): Boolean {
            // A missing setting becomes "" and then "0". Only the exact string "1" returns true,
            // so "0", "true" or " 1" all give false.
            return (AppConfig.getInstance().settings["allow_mycatalogue"] ?: "").ifEmpty { "0" } == "1"
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Each write below has a matching read in createFromParcel at the same position. Adding,
     * removing or reordering a field on one side without the other makes every later read pick up
     * the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(mode)
        dest.writeString(matrixTitle)
        dest.writeString(featuredId)
        dest.writeString(myCatalogueId)
        dest.writeString(orderId)
        dest.writeString(categoryId)
        dest.writeString(searchQuery)
        dest.writeString(designMasterId)
        dest.writeString(collectionId)
        dest.writeString(namedWishlistId)
        dest.writeString(categoryBrandingImage)
        dest.writeString(matrixCount)
        dest.writeString(sortPosition)
        dest.writeString(viewStyle)
        dest.writeString(whichMaster)
        dest.writeString(showActMatrix)
        dest.writeString(myCatalogueManageProductMode)

        // Booleans go out as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (isAllowEditMyCatalogue) 1 else 0)
        dest.writeInt(if (isManagePinProduct) 1 else 0)
        dest.writeInt(if (isFromNotification) 1 else 0)
        dest.writeInt(if (isFromHomeCatalog) 1 else 0)

        // The size comes first so the reader knows how many key/value pairs follow, and an empty
        // map writes just 0. HashMap iteration order may vary, which does not matter because the
        // reader puts the pairs back into a map.
        dest.writeInt(searchMap.size)
        for ((k, v) in searchMap) {
            dest.writeString(k)
            dest.writeString(v)
        }

        dest.writeInt(filterMap.size)
        for ((k, v) in filterMap) {
            dest.writeString(k)
            dest.writeString(v)
        }

        dest.writeInt(advanceFilterMap.size)
        for ((k, v) in advanceFilterMap) {
            dest.writeString(k)
            dest.writeString(v)
        }
    }

    /* =============================
       PARCELABLE READER
    ==============================*/
    class MatrixParamsCreator : Parcelable.Creator<MatrixParams?> {

        // Map entries are taken over as read, without null checks
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): MatrixParams? {

            // readString can return null, and a null here would throw a NullPointerException at
            // the matching !! in the constructor call below.
            val mode = source.readString()
            val matrixTitle = source.readString()
            val featuredId = source.readString()
            val myCatalogueId = source.readString()
            val orderId = source.readString()
            val categoryId = source.readString()
            val searchQuery = source.readString()
            val designMasterId = source.readString()
            val collectionId = source.readString()
            val namedWishlistId = source.readString()
            val categoryBrandingImage = source.readString()
            val matrixCount = source.readString()
            val sortPosition = source.readString()
            val viewStyle = source.readString()
            val whichMaster = source.readString()
            val showActMatrix = source.readString()
            val myCatalogueManageProductMode = source.readString()

            val isAllowEditMyCatalogue = source.readInt() != 0
            val isManagePinProduct = source.readInt() != 0
            val isFromNotification = source.readInt() != 0
            val isFromHomeCatalog = source.readInt() != 0

            val searchMapSize = source.readInt()
            // The count read just before sets both the initial capacity and the loop bound, so a
            // count of 0 skips the loop and leaves the map empty. In the indexed assignment the
            // key expression is evaluated before the value, so the pair is read in the order the
            // writer wrote it.
            val searchMap = HashMap<String?, String?>(searchMapSize)
            for (i in 0 until searchMapSize) {
                searchMap[source.readString()] = source.readString()
            }

            val filterMapSize = source.readInt()
            val filterMap = HashMap<String?, String?>(filterMapSize)
            for (i in 0 until filterMapSize) {
                filterMap[source.readString()] = source.readString()
            }

            val advMapSize = source.readInt()
            val advMap = HashMap<String?, String?>(advMapSize)
            for (i in 0 until advMapSize) {
                advMap[source.readString()] = source.readString()
            }

            // Each map is cast from nullable to non-null type arguments. The cast is unchecked, so
            // nothing about the entries is verified here.
            return MatrixParams(
                mode!!,
                matrixTitle!!,
                featuredId!!,
                myCatalogueId!!,
                orderId!!,
                categoryId!!,
                searchQuery!!,
                designMasterId!!,
                collectionId!!,
                namedWishlistId!!,
                categoryBrandingImage!!,
                matrixCount!!,
                sortPosition!!,
                viewStyle!!,
                whichMaster!!,
                showActMatrix!!,
                myCatalogueManageProductMode!!,
                isAllowEditMyCatalogue,
                isManagePinProduct,
                isFromNotification,
                isFromHomeCatalog,
                searchMap as HashMap<String, String>,
                filterMap as HashMap<String, String>,
                advMap as HashMap<String, String>
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<MatrixParams?> = arrayOfNulls(size)
    }
}
