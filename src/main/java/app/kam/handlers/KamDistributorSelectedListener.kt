/*
 * Handles a pick in the distributor spinner. It stores the picked Distributor entry's username in
 * distributorClientId, using the spinner position as the list index. For logins whose client_type
 * is "4", it also calls fetchDropdownData("R") on the activity.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.theme.ThemeColors
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

class KamDistributorSelectedListener(@JvmField val activity: KamFilterActivity) :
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
            if (AppConfig.getInstance().Distributor.isNotEmpty()) {
                distributorClientId = AppConfig.getInstance().Distributor[position].username

                // A missing or empty client_type falls back to "1", so such logins never trigger
                // the fetch.
                val userType = AppConfig.getInstance().loginData["client_type"]?.takeIf { it.isNotEmpty() } ?: "1"

                if (userType.equals("4", ignoreCase = true)) {
                    fetchDropdownData("R")
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
