package app.kam.handlers

import android.widget.Toast
import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class OrderSearchCallback(
    private val activity: KamOrderListing
) : AlertBuilder.InputListener {
    
    override fun onPositiveInput(ip: String?) {
        // A null input is treated as empty, which shows the hint toast instead of running a
        // search.
        val query = ip ?: ""
        if (query.isNotEmpty()) {
            activity.orderSearchQuery = query
            // Orders are reloaded from the first page with the new query, and the search icon
            // shows that a query is active.
            activity.resetAndReload()
            activity.fetchOrders(true)
            activity.updateSearchIcon()
        } else {
            Toast.makeText(
                activity,
                "Please enter ${activity.getSearchPlaceholder()}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onNegativeInput(ip: String?) {
        activity.orderSearchQuery = ""
        activity.resetAndReload()
        // Cancelling clears the query and reloads the full order list from the first page.
        activity.fetchOrders(true)
        activity.updateSearchIcon()
    }
}
