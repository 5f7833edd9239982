/*
 * Handles a pick in the behalf-user spinner. It recolors the shown text and copies the chosen
 * person's id from CompanyPersonName into the activity's behalfUserId, using the spinner position
 * as the list index.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.theme.ThemeColors
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

class KamPersonSelectedListener(@JvmField val activity: KamFilterActivity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        row: Long
    ) {
        // Child 0 is the view showing the current selection, so only the visible text is
        // recolored.
        if (parent.childCount > 0) {
            (parent.getChildAt(0) as TextView?)?.setTextColor(
                ThemeColors.getColor("login_register_fg_color")
            )
        }
        // Index 0 is the "SELECT" placeholder with an empty name, so choosing it clears
        // behalfUserId.
        if (AppConfig.getInstance().CompanyPersonName.isNotEmpty()) {
            activity.behalfUserId = AppConfig.getInstance().CompanyPersonName[position].name
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
