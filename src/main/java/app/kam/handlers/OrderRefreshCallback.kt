/*
 * Dialog listener whose positive button resets the order listing and fetches orders again. The
 * negative button does nothing.
 */
package app.kam.handlers

import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class OrderRefreshCallback(private val activity: KamOrderListing) : AlertBuilder.ButtonListener {

    override fun onPositive() {
        activity.resetAndReload()
        activity.fetchOrders(true)
    }

    override fun onNegative() {}
}
