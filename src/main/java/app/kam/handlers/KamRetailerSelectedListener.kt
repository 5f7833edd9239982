/*
 * Handles a pick in the retailer spinner. It recolors the shown text and stores the chosen
 * Retailer entry's id in retailerCode. The Retailer list must be in the same order as the spinner
 * items, since the position indexes it directly.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.theme.ThemeColors
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

class KamRetailerSelectedListener(@JvmField val activity: KamFilterActivity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        with(activity) {
            if (parent.childCount > 0) {
                (parent.getChildAt(0) as TextView?)?.setTextColor(
                    ThemeColors.getColor("login_register_fg_color")
                )
            }

            // With an empty list, retailerCode keeps its previous value.
            if (AppConfig.getInstance().Retailer.isNotEmpty()) {
                retailerCode = AppConfig.getInstance().Retailer[position].id
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
