/*
 * Builds two click handlers as ActionSheetLambda values. One assembles a wishlist's action options
 * from its product count and app settings and shows them in an OptionSheet. The other opens a KAM
 * order's tracking screen through the listing's launcher.
 */
package app.namedwishlist.coroutines

import android.content.Intent
import android.os.Bundle
import app.cart.OptionSheet
import app.cart.LambdaFunction
import app.ui.AppConfig
import app.util.toParcelableList
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.common.models.JewelSharePayload
import com.evravan.jewelflowpro.common.models.LocationModel
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity

fun NamedWishlistActivity.onActionMenuClick(): ActionSheetLambda<NamedWishlist> = {
    it.also { shortlist ->
        optionsSheet = shortlist
        val menuList = arrayListOf<LocationModel>()
        menuList.apply {
            add(LocationModel(0, "rename", "Rename ${AppConfig.getInstance().settings["shortlist_label"]}"))

            // With no products the menu holds only rename and delete; for example productCount 3
            // with the setting "SHOW" gives five entries: rename, add all, add random, empty,
            // delete.
            if (shortlist.productCount > 0) {

                menuList.add(LocationModel(0, "add_to_cart_all", "Add all product to cart"))

                // The match ignores case, and a missing setting compares as null, so the random
                // option stays out.
                if (AppConfig.getInstance().settings["show_add_random_product_cart_named_wishlist_app"].equals("show", ignoreCase = true)) {
                    menuList.add(LocationModel(0, "add_to_cart_random", "Add random product to cart"))
                }

                menuList.add(LocationModel(0, "empty_wishlist", "Remove all product from ${AppConfig.getInstance().settings["shortlist_label"]}"))
            }
        }

        menuList.add(LocationModel(0, "delete_wishlist", "Delete ${AppConfig.getInstance().settings["shortlist_label"]}"))

        val onSelectionFromSheet = LambdaFunction(0)

        OptionSheet().apply {
            val extras = Bundle().apply {
                putParcelableArrayList("option_list", menuList.toParcelableList())
                // Result code 9001 marks this sheet as the action menu, apart from the 9002 source
                // picker shown under the same tag.
                putInt("result_code", 9001)
                putString("title", it.wishlistName)
            }

            arguments = extras
            onSelected = onSelectionFromSheet as (LocationModel) -> Unit
        }.show(supportFragmentManager, "namedWishlistActionBS")
    }
}

fun KamOrderListing.onOrderTrackClick(): ActionSheetLambda<JewelSharePayload> = { order ->
    val intent = Intent(this, KamOrderTrackingActivity::class.java)
    intent.putExtra("order", order)
    intent.putExtra("statusID", selectedStatusId)
    orderDetailLauncher.launch(intent)
}
