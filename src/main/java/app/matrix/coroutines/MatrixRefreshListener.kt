/*
 * Confirmation handler whose positive button takes the activity out of multi-select mode; the
 * negative button does nothing.
 */
package app.matrix.coroutines

import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class MatrixRefreshListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    override fun onPositive() {
        matrixActivity.exitMultiSelect()
    }
}
