package app.feature.listeners

import android.view.View
import android.widget.AdapterView
import app.theme.ThemeColors
import app.ui.AppConfig

/**
 * Listener for retailer selection in KAM order
 */
class RetailerSelectListener(
    val fragment: KamOrderFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Set selected text color
        fragment.forSelectedText(parent) { it.setTextColor(ThemeColors.getColor("login_register_fg_color")) }
        
        // Get selected retailer label
        val retailers = AppConfig.getInstance().Retailer
        // Skipped when the list is empty, leaving retailerId unchanged.
        if (retailers.isNotEmpty()) {
            fragment.retailerId = AppConfig.getInstance().Retailer[position].id
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No implementation needed
    }
}
