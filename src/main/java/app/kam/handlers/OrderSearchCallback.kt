package app.kam.handlers

import android.widget.Toast
import app.theme.InputListener
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class OrderSearchCallback(
    private val activity: KamOrderListing
) : InputListener {
    
    override fun onPositiveInput(ip: String?) {
        // A null input is treated as empty, which shows the hint toast instead of running a
        // search.
        val query = ip ?: ""
        if (query.isNotEmpty()) {
            activity.searchQuery = query
            // Orders are reloaded with the new query before the list update and filters run, so
            // both work on the searched data.
            activity.loadOrders()
            activity.updateList(true)
            activity.applyFilters()
        } else {
            Toast.makeText(
                activity,
                "Please enter ${KamOrderListing.searchHint()}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onNegativeInput(ip: String?) {
        activity.searchQuery = ""
        activity.loadOrders()
        // Cancelling clears the query and puts the full reloaded order list back into the
        // selection views before filtering.
        activity.selectionViews?.replaceAll(activity.orders)
        activity.updateList(true)
        activity.applyFilters()
    }
}
