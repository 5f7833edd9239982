package app.ui.extensions

/**
 * Listeners a product item screen tells when the typed weight changes (see TextWatcherAdapter):
 * one shows the big total weight, the other adjusts the weight to the quantity. Either may be
 * left null when the screen does not show it.
 */
class WeightCallbacks {
    @JvmField var totalWeightCallback: TotalWeightCallback? = null
    @JvmField var weightByQuantityCallback: WeightByQuantityCallback? = null

    fun interface TotalWeightCallback {
        fun updateTotalWeight(weight: Int, count: Int)
    }

    fun interface WeightByQuantityCallback {
        fun updateWeight(weight: Int, count: Int)
    }
}
