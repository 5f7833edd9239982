/*
 * Switches the order listing's views in and out of selection mode. Entering the mode hides the
 * share menu and status row, shows the selection count and button row, disables pull to refresh
 * and shows a back icon. Leaving the mode reverses these. The navigation icon, content inset and
 * new-order FAB also depend on KamOrderListing.canCreateOrder().
 */
package app.kam.handlers

import app.theme.ToolbarHelper

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import app.ui.extensions.hide
import app.ui.extensions.hideAll
import app.ui.extensions.setAllVisible
import app.ui.extensions.setVisible
import app.ui.extensions.show
import app.theme.ThemeColors

/** Invoked on selection mode change; swaps toolbar navigation icon and visibility of action buttons. */
class SelectionModeToggle(private val activity: KamOrderListing) : (Boolean) -> Unit {
    
    override fun invoke(isSelectionMode: Boolean) {
        val b = activity.binding
        activity.menuShare?.setVisible(!isSelectionMode)
        b.llStatus.setVisible(!isSelectionMode)
        listOf(b.tvSelectionCount).setAllVisible(isSelectionMode)

        with(activity.toolbarHolder.value as ToolbarHelper) {
            // Outside selection mode, canCreateOrder() returning true removes the icon, and false
            // shows the new order icon.
            val iconRes = when {
                isSelectionMode     -> R.drawable.ic_round_back
                KamOrderListing.canCreateOrder() -> null
                else                -> R.drawable.ic_new_order
            }
            if (iconRes != null) {
                // The drawable is tinted with the theme's nav bar foreground colour before it is
                // set, and the !! requires the resource to exist.
                toolbar.navigationIcon = with(
                    ContextCompat.getDrawable(activity, iconRes)!!) {
                    setColorFilter(
                        ThemeColors.getColor("nav_bar_foreground_color"),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    this
                }
            } else {
                toolbar.navigationIcon = null
            }
            // The inset is 56 only when the icon was removed above, that is outside selection mode
            // with canCreateOrder() true, and 0 otherwise.
            setContentInset(
                activity,
                if (!isSelectionMode && KamOrderListing.canCreateOrder())
                    56 else 0
            )
        }

        b.swipeRefresh.isEnabled = !isSelectionMode
        b.llButton.apply {
            if (isSelectionMode) {
                show()
                // typed as View so the extension is used, not FloatingActionButton's own hide()
                (b.fabNewOrder as View).hide()
                activity.menuNewOrder?.setVisible(false)
            } else {
                // Leaving the mode hides the search row, image share, share and delete buttons,
                // and the button row itself.
                listOf(b.llSearch, b.ibShareImage, b.btnShare, b.btnDelete, b.llButton).hideAll()
                b.fabNewOrder.setVisible(!KamOrderListing.canCreateOrder())
                activity.menuNewOrder?.setVisible(true)
            }
        }
    }
}
