package app.matrix.coroutines

import app.theme.AlertBuilder
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * On confirmation, reloads the matrix for the selected ids filtered to available items; cancel
 * does nothing.
 */
class MatrixAvailableFilterListener(
    private val matrixActivity: MatrixActivity
) : AlertBuilder.ButtonListener {
    override fun onNegative() {}
    override fun onPositive() {
        MatrixActivity.loadMatrixData(
            matrixActivity,
            MatrixActivity.joinSelectedIds(matrixActivity),
            "available"
        )
    }
}
