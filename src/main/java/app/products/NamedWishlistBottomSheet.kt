package app.products

import android.os.Bundle
import app.wishlist.dialog.NamedWishlistDialog

/**
 * Opens the named-wishlist sheet ([NamedWishlistDialog]) for one product: the product id, its master
 * ("design_master"/"inventory_master"), the sheet mode and whether several products are added.
 */
object NamedWishlistBottomSheet {

    @JvmStatic
    fun newInstance(productId: String, whichMaster: String, mode: String, multiple: Boolean): NamedWishlistDialog {
        val sheet = NamedWishlistDialog()
        val args = Bundle()
        args.putString("productId", productId)
        args.putString("whichMaster", whichMaster)
        args.putString("mode", mode)
        args.putBoolean("multiple", multiple)
        sheet.arguments = args
        return sheet
    }
}
