package app.feature.listeners

import android.view.View
import android.widget.AdapterView
import app.theme.ThemeColors
import app.ui.AppConfig

/**
 * Listener for company person selection in KAM order
 */
class CompanyPersonSelectListener(
    val fragment: KamOrderFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Set text appearance for selected item
        fragment.forSelectedText(parent) { it.setTextColor(ThemeColors.getColor("login_register_fg_color")) }
        
        // Get selected company person label
        val companyPersons = AppConfig.getInstance().CompanyPersonName
        // Label holds the id; the spinner is expected to list CompanyPersonName in the same order.
        if (companyPersons.isNotEmpty()) {
            fragment.behalfUserId = AppConfig.getInstance().CompanyPersonName[position].name
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No implementation needed
    }
}
