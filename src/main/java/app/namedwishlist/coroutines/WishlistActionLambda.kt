/*
 * Supplies click handlers for the wishlist screen and the KAM order list. Selecting a wishlist has
 * three outcomes: with no products it shows a toast; when only its design or only its inventory
 * source is visible it opens that matrix directly; when both are visible it asks the user to
 * choose in an OptionSheet. An order image click opens the zoom viewer for that order's images.
 */
package app.namedwishlist.coroutines

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.cart.OptionSheet
import app.cart.LambdaFunction
import app.ui.extensions.showToast
import app.util.toParcelableList
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.common.models.JewelSharePayload
import com.evravan.jewelflowpro.common.models.LocationModel
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity
import com.evravan.jewelflowpro.feature_other.ZoomImage

/**
 * Shared callback shape for one clicked item, also returned by the handlers in
 * ListingMenuLambda.kt.
 */
typealias ActionSheetLambda<T> = (T) -> Unit

fun NamedWishlistActivity.onWishlistSelected(): ActionSheetLambda<NamedWishlist> = {
    it.also { shortlist ->

        if (shortlist.productCount > 0) {
            val designMasterData = shortlist.designData
            val inventoryMasterData = shortlist.inventoryData
            val shortlistName = shortlist.wishlistName

            // Both sources available: let the user pick one from a bottom sheet
            if (designMasterData.isVisible && inventoryMasterData.isVisible) {
                // The sheet's selection callback receives only a LocationModel, so the shortlist
                // is kept in optionsSheet for whatever handles that choice.
                optionsSheet = it
                val locationList = arrayListOf<LocationModel>()
                locationList.apply {
                    add(LocationModel(0, "design_master", designMasterData.label))
                    add(
                        LocationModel(
                            0,
                            "inventory_master",
                            inventoryMasterData.label
                        )
                    )
                }
                val onSelectionFromSheet = LambdaFunction(0)

                OptionSheet().apply {
                    val extras = Bundle().apply {
                        putParcelableArrayList("option_list", locationList.toParcelableList())
                        // Result code 9002 tells this source picker apart from the 9001 action
                        // menu, which shows under the same fragment tag.
                        putInt("result_code", 9002)
                        putString("title", shortlistName)
                    }
                    arguments = extras
                    onSelected = onSelectionFromSheet as (LocationModel) -> Unit
                }.show(supportFragmentManager, "namedWishlistActionBS")
            } else {

                // Reached with at most one source visible; if neither is visible, no branch
                // matches and the click does nothing.
                when {
                    designMasterData.isVisible -> openMatrix(
                        it.wishlistId,
                        shortlistName,
                        shortlist.designData
                    )

                    inventoryMasterData.isVisible -> openMatrix(
                        it.wishlistId,
                        shortlistName,
                        shortlist.inventoryData
                    )
                }
            }
        } else {
            showToast(Toast.LENGTH_SHORT, "Please add products")
        }
    }
}

/**
 * Null or empty image names open nothing; otherwise the viewer starts at the first image (position
 * 0), with the order's small and zoom paths.
 */
fun KamOrderListing.onOrderImageClick(): ActionSheetLambda<JewelSharePayload> = { order ->
    val imageNames = order.imageNames
    if (imageNames != null && imageNames.isNotEmpty()) {
        val intent = Intent(applicationContext, ZoomImage::class.java)
        intent.putExtra("img_names", imageNames)
        intent.putExtra("mode", "kamOrder")
        intent.putExtra("position_vp", 0)
        intent.putExtra("path_small", order.pathSmall)
        intent.putExtra("path_zoom", order.pathZoom)
        startActivity(intent)
    }
}
