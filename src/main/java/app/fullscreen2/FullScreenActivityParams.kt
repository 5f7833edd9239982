/*
 * Packs every argument a full-screen view needs (ids, paging and sort values, cart selections,
 * search and filter maps) into one Parcelable object. writeToParcel flattens the fields in one
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order before passing
 * them to the constructor, so the two methods must always change together. equals, hashCode and
 * toString cover every field, giving the class value semantics much like a data class.
 */
package app.fullscreen2

import android.os.Parcel
import android.os.Parcelable
import app.ui.AppConfig
import com.evravan.jewelflowpro.common.models.CartItem

/**
 * Every property has a default, so callers set only what they need. sortPosition and whichMaster
 * read the AppConfig singleton when each instance is built, and sortPosition falls back to an
 * empty string when the configured value is null.
 */
class FullScreenActivityParams(
    var mode:String="",
    var titleText: String = "",
    var featuredId:String="",
    var orderId:String="",
    var productId:String="",
    var categoryId:String="0",
    var searchQuery:String="",
    var designMasterId:String="",
    var collectionId:String="",
    var catalogueId:String="",
    var namedWishlistId:String="",
    var matrixCount:Int=0,
    var matrixPosition:Int=0,
    var sortPosition:String= AppConfig.getInstance().defaultSortPosition ?: "",
    var showMenu:Boolean= false,
    var whichMaster:String=AppConfig.getInstance().defaultWhichMaster,
    var cartItemId:String="",
    var cartPosition:Int=0,
    var cartProductList: ArrayList<CartItem.CartProduct> =ArrayList(),
    var checkboxes: ArrayList<CartItem.CartProduct> =ArrayList(),
    var catalogueKeys: ArrayList<String> =ArrayList(),
    val searchMap: HashMap<String,String> =HashMap(),
    val filterMap: HashMap<String,String> =HashMap(),
    val advanceFilterMap: HashMap<String,String> =HashMap(),
    var from: String ="UPDATE CART"
) : Parcelable {

    /**
     * The write order here defines the wire format that createFromParcel reads. Inserting,
     * removing or reordering a write without the matching read shifts every later value and
     * corrupts the rebuilt object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        parcel.writeString(titleText)
        parcel.writeString(featuredId)
        parcel.writeString(orderId)
        parcel.writeString(productId)
        parcel.writeString(categoryId)
        parcel.writeString(searchQuery)
        parcel.writeString(designMasterId)
        parcel.writeString(collectionId)
        parcel.writeString(catalogueId)
        parcel.writeString(namedWishlistId)
        parcel.writeInt(matrixCount)
        parcel.writeInt(matrixPosition)
        parcel.writeString(sortPosition)
        // Parcel has no plain boolean write here, so showMenu is stored as 1 or 0. The reader
        // turns it back with readInt() != 0.
        parcel.writeInt(if (showMenu) 1 else 0)
        parcel.writeString(whichMaster)
        parcel.writeString(cartItemId)
        parcel.writeInt(cartPosition)

        // Write cartProductList
        parcel.writeInt(cartProductList.size)
        // The size written just before this loop tells the reader how many parcelables follow. An
        // empty list writes only 0 and no elements.
        for (product in cartProductList) {
            // writeParcelable records each product's class name along with its data, which
            // readParcelable needs in order to rebuild the product.
            parcel.writeParcelable(product, flags)
        }

        // Write checkboxes
        parcel.writeInt(checkboxes.size)
        for (product in checkboxes) {
            parcel.writeParcelable(product, flags)
        }

        // Write catalogueKeys
        parcel.writeStringList(catalogueKeys)

        // Write searchMap
        parcel.writeInt(searchMap.size)
        // Each map is written as its size followed by alternating key and value strings, so
        // {"a"->"1"} becomes 1, "a", "1". HashMap iteration order is unspecified, but the reader
        // only inserts entries, so order does not matter.
        for ((key, value) in searchMap) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        // Write filterMap
        parcel.writeInt(filterMap.size)
        for ((key, value) in filterMap) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        // Write advanceFilterMap
        parcel.writeInt(advanceFilterMap.size)
        for ((key, value) in advanceFilterMap) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        // Write from (declared last in constructor)
        parcel.writeString(from)
    }

    /**
     * Returning 0 declares that the flattened form carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all 25 properties. The lists and maps compare element by element through their own
     * equals, so CartProduct's equality decides whether two cart lists match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullScreenActivityParams) return false

        if (mode != other.mode) return false
        if (titleText != other.titleText) return false
        if (featuredId != other.featuredId) return false
        if (orderId != other.orderId) return false
        if (productId != other.productId) return false
        if (categoryId != other.categoryId) return false
        if (searchQuery != other.searchQuery) return false
        if (designMasterId != other.designMasterId) return false
        if (collectionId != other.collectionId) return false
        if (catalogueId != other.catalogueId) return false
        if (namedWishlistId != other.namedWishlistId) return false
        if (matrixCount != other.matrixCount) return false
        if (matrixPosition != other.matrixPosition) return false
        if (sortPosition != other.sortPosition) return false
        if (showMenu != other.showMenu) return false
        if (whichMaster != other.whichMaster) return false
        if (cartItemId != other.cartItemId) return false
        if (cartPosition != other.cartPosition) return false
        if (cartProductList != other.cartProductList) return false
        if (checkboxes != other.checkboxes) return false
        if (catalogueKeys != other.catalogueKeys) return false
        if (searchMap != other.searchMap) return false
        if (filterMap != other.filterMap) return false
        if (advanceFilterMap != other.advanceFilterMap) return false
        return from == other.from
    }

    /**
     * Folds each property into a running value that is multiplied by 31 before every step, with
     * Int overflow wrapping silently. It hashes the same properties that equals compares, so equal
     * objects get equal hashes. For example, matrixCount = 3 adds 3 at its step and is then
     * multiplied by 31 thirteen more times.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + titleText.hashCode()
        result = 31 * result + featuredId.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + searchQuery.hashCode()
        result = 31 * result + designMasterId.hashCode()
        result = 31 * result + collectionId.hashCode()
        result = 31 * result + catalogueId.hashCode()
        result = 31 * result + namedWishlistId.hashCode()
        result = 31 * result + matrixCount
        result = 31 * result + matrixPosition
        result = 31 * result + sortPosition.hashCode()
        // On the JVM, Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + showMenu.hashCode()
        result = 31 * result + whichMaster.hashCode()
        result = 31 * result + cartItemId.hashCode()
        result = 31 * result + cartPosition
        result = 31 * result + cartProductList.hashCode()
        result = 31 * result + checkboxes.hashCode()
        result = 31 * result + catalogueKeys.hashCode()
        result = 31 * result + searchMap.hashCode()
        result = 31 * result + filterMap.hashCode()
        result = 31 * result + advanceFilterMap.hashCode()
        result = 31 * result + from.hashCode()
        return result
    }

    override fun toString(): String {
        // Collections print through their own toString, so cart products appear in whatever form
        // CartProduct.toString gives.
        return "FullScreenActivityParams(mode=$mode, titleText=$titleText, featuredId=$featuredId, orderId=$orderId, productId=$productId, categoryId=$categoryId, searchQuery=$searchQuery, designMasterId=$designMasterId, collectionId=$collectionId, catalogueId=$catalogueId, namedWishlistId=$namedWishlistId, matrixCount=$matrixCount, matrixPosition=$matrixPosition, sortPosition=$sortPosition, showMenu=$showMenu, whichMaster=$whichMaster, cartItemId=$cartItemId, cartPosition=$cartPosition, cartProductList=$cartProductList, checkboxes=$checkboxes, catalogueKeys=$catalogueKeys, searchMap=$searchMap, filterMap=$filterMap, advanceFilterMap=$advanceFilterMap, from=$from)"
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Android's
     * Parcelable reading looks up by that name.
     */
    companion object CREATOR : Parcelable.Creator<FullScreenActivityParams> {
        /**
         * The casts at the return narrow the nullable-typed collections built below to the
         * constructor's non-null types. Because of type erasure these casts are not checked at
         * runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FullScreenActivityParams {
            // readString returns String?, and the cast expects a non-null value. That holds for
            // data written by writeToParcel, because every String property is declared non-null.
            val mode = parcel.readString() as String
            val titleText = parcel.readString() as String
            val featuredId = parcel.readString() as String
            val orderId = parcel.readString() as String
            val productId = parcel.readString() as String
            val categoryId = parcel.readString() as String
            val searchQuery = parcel.readString() as String
            val designMasterId = parcel.readString() as String
            val collectionId = parcel.readString() as String
            val catalogueId = parcel.readString() as String
            val namedWishlistId = parcel.readString() as String
            val matrixCount = parcel.readInt()
            val matrixPosition = parcel.readInt()
            val sortPosition = parcel.readString() as String
            // Any nonzero value means true, matching the 1 or 0 written for showMenu.
            val showMenu = parcel.readInt() != 0
            val whichMaster = parcel.readString() as String
            val cartItemId = parcel.readString() as String
            val cartPosition = parcel.readInt()

            // Reconstruct cartProductList
            val cartProductListSize = parcel.readInt()
            // The list is presized to the count read just above. Its element type is nullable
            // because readParcelable returns a nullable value.
            val cartProductList = ArrayList<CartItem.CartProduct?>(cartProductListSize)
            for (i in 0 until cartProductListSize) {
                // Passing this class's class loader lets Parcel resolve the CartProduct class
                // named in the stream.
                val product = parcel.readParcelable<CartItem.CartProduct>(FullScreenActivityParams::class.java.classLoader)
                cartProductList.add(product)
            }

            // Reconstruct checkboxes
            val checkboxesSize = parcel.readInt()
            val checkboxes = ArrayList<CartItem.CartProduct?>(checkboxesSize)
            for (i in 0 until checkboxesSize) {
                val product = parcel.readParcelable<CartItem.CartProduct>(FullScreenActivityParams::class.java.classLoader)
                checkboxes.add(product)
            }

            // Reconstruct catalogueKeys
            val catalogueKeys = parcel.createStringArrayList() as ArrayList<String>

            // Reconstruct searchMap
            val searchMapSize = parcel.readInt()
            // Keys and values are typed nullable because readString returns String?. The map is
            // then handed on through an unchecked cast.
            val searchMap = HashMap<String?, String?>(searchMapSize)
            for (i in 0 until searchMapSize) {
                val key = parcel.readString()
                val value = parcel.readString()
                searchMap[key] = value
            }

            // Reconstruct filterMap
            val filterMapSize = parcel.readInt()
            val filterMap = HashMap<String?, String?>(filterMapSize)
            for (i in 0 until filterMapSize) {
                val key = parcel.readString()
                val value = parcel.readString()
                filterMap[key] = value
            }

            // Reconstruct advanceFilterMap
            val advanceFilterMapSize = parcel.readInt()
            val advanceFilterMap = HashMap<String?, String?>(advanceFilterMapSize)
            for (i in 0 until advanceFilterMapSize) {
                val key = parcel.readString()
                val value = parcel.readString()
                advanceFilterMap[key] = value
            }

            // Read from (declared last in constructor)
            val from = parcel.readString() as String

            // The arguments are positional, so their order must match the constructor's parameter
            // order exactly.
            return FullScreenActivityParams(
                mode, titleText, featuredId, orderId, productId, categoryId, searchQuery, designMasterId,
                collectionId, catalogueId, namedWishlistId, matrixCount, matrixPosition, sortPosition, showMenu,
                whichMaster, cartItemId, cartPosition,
                cartProductList as ArrayList<CartItem.CartProduct>,
                checkboxes as ArrayList<CartItem.CartProduct>,
                catalogueKeys,
                searchMap as HashMap<String, String>,
                filterMap as HashMap<String, String>,
                advanceFilterMap as HashMap<String, String>,
                from
            )
        }

        /**
         * Parcel uses this when reading arrays of this type. It returns an array of the requested
         * size filled with nulls.
         */
        override fun newArray(size: Int): Array<FullScreenActivityParams?> {
            return arrayOfNulls(size)
        }
    }
}
