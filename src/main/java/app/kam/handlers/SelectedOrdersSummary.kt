/*
 * Callback run when the order selection changes. It writes the count of selected orders into the
 * summary text and shows the share and delete controls only when every selected order allows them.
 */
package app.kam.handlers

import com.evravan.jewelflowpro.common.models.JewelSharePayload
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import app.ui.extensions.setAllVisible
import app.ui.extensions.setVisible
import app.ui.extensions.show

/** Invoked when selection changes; updates the selection-count text and toggles share / delete buttons. */
class SelectedOrdersSummary(
    private val activity: KamOrderListing
) : Function3<List<JewelSharePayload>, JewelSharePayload, Int, Unit> {
    
    override fun invoke(
        selected: List<JewelSharePayload>,
        latestOrder: JewelSharePayload,
        position: Int
    ) {
        val b = activity.binding
        // An empty selection changes nothing here, so the views keep whatever state they had
        // before.
        if (selected.isNotEmpty()) {
            b.tvSelectionCount.text = "${selected.size} Order(s) Selected"
            // The image share button needs origin "1" on every order. Share and delete need shape
            // "Yes", in any case, on every order.
            val allMine     = selected.all { it.origin == "1" }
            val allDeletable = selected.all { it.shape.equals("Yes", ignoreCase = true) }
            b.ibShareImage.setVisible(allMine)
            listOf(b.btnShare, b.btnDelete).setAllVisible(allDeletable)
            if (!allMine && !allDeletable) b.tvSelectionCount.show()
        }
    }
}
