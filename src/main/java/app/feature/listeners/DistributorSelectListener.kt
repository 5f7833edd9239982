package app.feature.listeners

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.theme.ThemeColors
import app.ui.AppConfig

/**
 * Listener for distributor selection in KAM order
 */
class DistributorSelectListener(
    val fragment: KamOrderFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Tint the text of the shown item with the theme colour
        if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
            (parent.getChildAt(0) as TextView).setTextColor(ThemeColors.getColor("login_register_fg_color"))
        }
        
        // Remember the selected distributor; for client type 4 reset the retailer and fetch with "R"
        val distributors = AppConfig.getInstance().Distributor
        if (distributors.isNotEmpty()) {
            fragment.distributorId = AppConfig.getInstance().Distributor[position].username
            // Missing client_type defaults to "1", which skips the retailer refresh.
            val clientType = AppConfig.getInstance().loginData["client_type"] ?: "1"
            if (clientType.equals("4", true)) {
                // Clears the previous retailer before reloading retailers for the newly chosen
                // distributor.
                fragment.retailerId = ""
                fragment.fetchDealers("R")
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No implementation needed
    }
}
