package app.ui

import app.tabbar.BottomBarTab
import com.evravan.jewelflowpro.common.models.JewelSharePayload

/**
 * One-argument function shared by several callers, picked by [code]:
 * 3 - the bottom bar's default tab-click callback: a click needs no extra work beyond the
 *     navigation MenuClickListener already did, so the tab is only accepted;
 * 4 - maps a selected KAM order to its id (kept in the order's title) for joining into the
 *     comma-separated id list sent when orders are declined.
 */
class ValueMapper<in T, out R>(private val code: Int) : (T) -> R {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: T): R {
        val result: Any? = when (code) {
            3 -> {
                item as BottomBarTab
                Unit
            }
            4 -> (item as JewelSharePayload).title.orEmpty()
            else -> throw IllegalArgumentException("Unknown ValueMapper code $code")
        }
        return result as R
    }
}
