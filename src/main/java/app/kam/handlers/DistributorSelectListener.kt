/*
 * Spinner listener for the distributor choice. It recolours the shown item and stores the chosen
 * distributor's username as its id. Under client type 4 it also clears the retailer and asks the
 * activity to load retailers again.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.theme.ThemeColors
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

class DistributorSelectListener(
    private val activity: CreateKamMultiOrderActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
        // Only the first child, the item view the spinner displays, is recoloured, and only when
        // it is a TextView.
        if (parentView.childCount > 0 && parentView.getChildAt(0) != null) {
            if (parentView.getChildAt(0) is TextView) {
                (parentView.getChildAt(0) as TextView).setTextColor(ThemeColors.getColor("login_register_fg_color"))
            }
        }
        if (AppConfig.getInstance().Distributor.isNotEmpty()) {
            activity.selectedDistributorId = AppConfig.getInstance().Distributor[position].username
            // A missing or empty client_type counts as "1". For example, "" becomes "1", so the
            // retailer reload below is skipped.
            val clientType = AppConfig.getInstance().settings["client_type"]?.ifEmpty { "1" } ?: "1"
            if (clientType.equals("4", ignoreCase = true)) {
                // The retailer id is cleared before the reload, so a retailer chosen for the
                // earlier distributor is not kept.
                activity.selectedRetailerId = ""
                activity.loadRetailersOrDistributors("R")
            }
        }
    }

    override fun onNothingSelected(parentView: AdapterView<*>?) {}
}
