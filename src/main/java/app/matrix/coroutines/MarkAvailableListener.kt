package app.matrix.coroutines

import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * On confirmation, marks the selected products as available; cancel does nothing.
 */
class MarkAvailableListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    override fun onPositive() {
        MatrixActivity.markProducts(
            matrixActivity,
            MatrixActivity.joinSelectedIds(matrixActivity),
            "available"
        )
    }
}
