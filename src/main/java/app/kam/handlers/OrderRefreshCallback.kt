package app.kam.handlers

import app.theme.ButtonListener
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class OrderRefreshCallback(private val activity: KamOrderListing) : ButtonListener {

    /**
     * Positive only refreshes the selection views; negative does nothing.
     */
    override fun onPositive() {
        activity.selectionViews?.refresh()
    }

    override fun onNegative() {}
}
