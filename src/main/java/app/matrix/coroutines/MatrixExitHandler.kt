/*
 * Listens to the buttons of an exit dialog. The negative button does nothing, while the positive
 * one clears countryCodePicker and wishlistItems on the AppConfig instance and turns selectionMode
 * off before finishing the MatrixActivity.
 */
package app.matrix.coroutines

import app.theme.AlertBuilder
import app.ui.AppConfig
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class MatrixExitHandler(private val activity: MatrixActivity) : AlertBuilder.ButtonListener {
    override fun onNegative() {}

    override fun onPositive() {
        AppConfig.getInstance().countryCodePicker.clear()
        AppConfig.getInstance().selectionMode = false
        AppConfig.getInstance().wishlistItems.clear()
        activity.finish()
    }

}
